/*
 * Lists the client names of all stands from IGDatabase in a list that has fast scrolling and a
 * side letter selector, plus an autocomplete search box over the same names. Tapping a list row or
 * picking a suggestion sends the chosen name as the "id" extra to StandForm, which looks the stand
 * up again by that name. IndexingArrayAdapter turns each letter section into the position of the
 * first name at or after that letter, for fast scrolling and the side selector. An ad is loaded,
 * and the tracker records a screen view on every resume.
 */
package com.evdelor.android.balmoral;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class StandsList extends Activity  {
	
	private List<String> items;
	private IGDatabase dbr ;
	private List<Stand> values;
	private List<Stand> values2;
	public static Stand curprod;
	protected IndexingArrayAdapter adapter;

	private Tracker mTracker;
	
	 private PublisherAdView mPublisherAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.stand_list);
		// Keeps the keyboard hidden when the screen opens, even though the autocomplete box is on
		// the layout.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


		ListView lv = findViewById(R.id.list_view);
		items = new ArrayList<String>();
		dbr = new IGDatabase(this, getString(R.string.database_name));
		values = dbr.getStands();
		// Stands with no "Client" are skipped, so items can be shorter than values and the
		// indexes do not line up.
		for (Stand st : values) {
			try{
				
				if (st.get("Client") != null)
					items.add(st.get("Client"));
			}
			catch(NullPointerException e){
				
			}
		}

		lv.setAdapter(new IndexingArrayAdapter(this,
		        R.layout.product_list_item, items));
		
		// The side selector is given the list view; positions come from the adapter's
		// SectionIndexer methods below.
		final SideSelector sideSelector = findViewById(
			    R.id.side_selector);
			sideSelector.setListView(lv);
		
		// Android's fast scroller reads sections from an adapter that implements SectionIndexer,
		// which is why IndexingArrayAdapter implements it.
		lv.setFastScrollEnabled(true);
		
			
		  final AutoCompleteTextView myautocomplete =
		                        this.findViewById( R.id.autocomplete_country );
		// The autocomplete box has its own ArrayAdapter over the same names, which filters them as
		// the user types.
		myautocomplete.setAdapter( new ArrayAdapter<String>( this, 
		                   android.R.layout.simple_list_item_1, items ));
				
				
				myautocomplete.setOnItemClickListener( new AdapterView.OnItemClickListener () {
		            @Override
		            public void onItemClick( AdapterView<?> listView,  View view, int itemIndex, long id ) {


		                // The item read from the filtered dropdown is the name itself, so its
		                // index in the full list is never needed.
		                String selection = (String)listView.getItemAtPosition(itemIndex);
		                System.out.println(""+selection);
		                
		                Intent intent = new Intent(StandsList.this, StandForm.class); 
		      		  intent.putExtra("id",selection );
		      		  startActivity(intent);
		            }
		        });
				
       
        
		lv.setOnItemClickListener( new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick( AdapterView<?> listView,  View view, int itemIndex, long id ) {


                String selection = (String)listView.getItemAtPosition(itemIndex);
                System.out.println(""+selection);
                
                Intent intent = new Intent(StandsList.this, StandForm.class); 
      		  intent.putExtra("id",selection );
      		  startActivity(intent);
            }
        });
		
		
		 mPublisherAdView = findViewById(R.id.publisherAdView);
	     PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
	     mPublisherAdView.loadAd(adRequest);
	     
	     
	     // Get tracker.
	        mTracker = ((App)getApplication()).getDefaultTracker();
	}
 
	@Override
	  protected void onResume() {
	     super.onResume();
	     mTracker.setScreenName("Stand List Page");
	     mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	  }

	
	public void backButton(View view){
		onBackPressed();
	}
	
	 public class IndexingArrayAdapter extends ArrayAdapter<String>
	    implements SectionIndexer {
	    public IndexingArrayAdapter(Context context, int resId, List<String> values) {
	        super(context, resId, values);
	    }

	    @Override
	    public Object[] getSections() {
	        // There is one section per SideSelector.ALPHABET character, each as a one-character
	        // string, so a section index equals its alphabet index.
	        final int alphabetLen = SideSelector.ALPHABET.length;
	        final String[]  sections = new String[alphabetLen];
	        for (int i = 0; i < alphabetLen; ++i) {
	            sections[i] = String.valueOf(SideSelector.ALPHABET[i]);
	        }
	        return sections;
	    }

	    @Override
	    public int getPositionForSection(int section) {
	        Log.d(TAG, "getPositionForSection " + section);
	        // The first name from that letter on; names are sorted without case.
	        for (int i = 0; i < getCount(); i++) {
	            // This is a linear scan. For letter 'C' and names ["Apex", "bolt", "Crown"],
	            // "Apex" and "bolt" compare below "C" and "Crown" does not, so it returns 2.
	            if (getItem(i).compareToIgnoreCase(String.valueOf(SideSelector.ALPHABET[section])) >= 0)
	                return i;
	        }
	        // If no name is at or after the letter, the last position is returned; an empty list
	        // gives 0 through max.
	        return Math.max(0, getCount() - 1);
	    }

	    @Override
	    public int getSectionForPosition(int position) {
	        return 0;  // not implemented
	    }
	}
	
	 private boolean isNetworkAvailable() {
		    ConnectivityManager connectivityManager 
		          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		    // Returns true whenever an active network record exists; its connected state is not
		    // checked.
		    if (activeNetworkInfo != null)
		        return true;
		    
		    return false;
	 }
	 
	 public void topButton(View view)
		{
			 Intent i = new Intent(this, MainActivity.class);
			  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  startActivity(i);
		}

	 /**
	  * The full class name is used as the log tag in getPositionForSection.
	  */
	 public static final String TAG = StandsList.class.getName();
}
