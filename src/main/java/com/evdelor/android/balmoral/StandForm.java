/*
 * Shows the details of one exhibition stand, found by the client name passed in the "id" extra.
 * onCreate loads the Stand from IGDatabase and fills each detail row from one of its fields. A row
 * whose field is missing is hidden. Rows that are shown get click actions: the phone row starts a
 * call, the address row runs a web search, the email row opens an email chooser and the website
 * row opens a browser. An ad is requested, and the shared analytics tracker from App records a
 * screen view on every resume.
 */
package com.evdelor.android.balmoral;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class StandForm extends Activity{


	Typeface fnt;
	RelativeLayout llView;
	TextView descr;
	Stand stand;
	List<Tab> data;
	ImageView pic;
	ScrollView sv;
	private Tracker mTracker;
	
	 private PublisherAdView mPublisherAdView;
	
	private String web;

	int expanded=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Get tracker.
	        mTracker = ((App)getApplication()).getDefaultTracker();
		
				

		// The "id" extra holds a client name, which StandsList fills with the list text the user
		// picked, so the lookup below searches by name rather than by row key.
		Bundle bundle  = getIntent().getExtras();
		String clientName = bundle.getString("id");
		this.setContentView(R.layout.product_form);

		llView = findViewById(R.id.linearLayout1);

		IGDatabase dbr = new IGDatabase(this, getString(R.string.database_name));
		 // Every row below reads its text from this one Stand, and the click listeners read from
		 // it again later.
		 stand = dbr.getStandByClient(clientName);
		 
		 
		 
		 try{
		 
		 	descr = findViewById(R.id.description);
		 	String client =stand.get("Client");
		 	
		 	if(client!=null){
		 		// Adding a String to the Spanned from Html.fromHtml turns both into plain text, so
		 		// the row shows an unstyled string.
		 		descr.setText(Html.fromHtml("              ")+stand.get("Client"));
		 	} else {
		 		descr.setVisibility(View.GONE);
		 	}
		 	
		 	
			 
		 	TextView detail = findViewById(R.id.description3);
		 	String standNo =stand.get("Stands");
		 	
		 	if(standNo!=null){
		 		
		 		detail.setText(Html.fromHtml("   Stand: ")+standNo);
		 		
		 	detail.setOnClickListener(new View.OnClickListener() {
		 		public void onClick(View v)
		 		{
		 		}
		 	});
		 	} else {
		 		detail.setVisibility(View.GONE);
		 	}
		 	
			 
		 	detail = findViewById(R.id.description6);
		 	String tel =stand.get("tel");
		 	
		 	if(tel!=null){
		 		detail.setText(Html.fromHtml("   Phone: ")+stand.get("tel"));
			 		

		 		
		 		detail.setOnClickListener(new View.OnClickListener() {
			   	    @Override
			   	    public void onClick(View v) {
			    	        // The stored number is trimmed so that spaces around it do not end up
			    	        // in the tel: URI.
			    	        String uri = "tel:" + stand.get("tel").trim() ;
			                // ACTION_CALL places the call directly instead of opening the dialer,
			                // which Android allows only with the call-phone permission.
			                Intent intent = new Intent(Intent.ACTION_CALL);
			                intent.setData(Uri.parse(uri));
			                startActivity(intent);
			    	     
			   	    }
			   	});
		 		
		 	} else {
		 		detail.setVisibility(View.GONE);
		 	}
		 	
		 	stand.get("exhibitionName");
		 	
			 
		 	TextView desc = findViewById(R.id.description2);
		 	
		 	if(stand.get("Block")!=null){
		 		desc.setText(Html.fromHtml("   Area: ")+stand.get("Block"));
		 	} else {
		 		desc.setVisibility(View.GONE);
		 	}
		 	
		 	
		 

		 	detail = findViewById(R.id.description4);
		 	String add1 =stand.get("add1");
		 	String add2 =stand.get("add2");
		 	String add3 =stand.get("add3");
		 	
		 	// The address row is shown only when add1 is non-empty; add2 and add3 alone keep it
		 	// hidden. For example, add1 "Hall 1", add2 "" and add3 "North Gate" display as
		 	// "Address: Hall 1, North Gate".
		 	if(add1!=null &&!add1.equalsIgnoreCase("")){
		 		detail.setText(Html.fromHtml("   Address: ")+add1);
			 	
		 		detail.setOnClickListener(new View.OnClickListener() {
		 	   	    @Override
		 	   	    public void onClick(View v) {	
		 	   	     	
		 	   	    	// Non-empty parts are joined in order with ", ", as the row shows them; null or empty
		 	   	    	// parts are skipped.
		 	   	    	String addr="";
		        	    
		 	   	    	if(add1!=null &&!add1.equalsIgnoreCase("")){
		 	   	    		addr=add1;
		 	   	    	}
		        	    
		 	   	    	if(add2!=null &&!add2.equalsIgnoreCase("")){
		 	   	    		addr=addr+", "+add2;
		 	   	    	}
		        	    
		 	   	    	if(add3!=null &&!add3.equalsIgnoreCase("")){
		 	   	    		addr=addr+", "+add3;
		 	   	    	}
		 	   	     	
		       	                // The joined address is encoded and sent as a Google search query to whatever
		       	                // app handles the view intent.
		       	                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/#q="+Uri.encode(addr)));

		       	        startActivity(intent);
		         	     
		 	   	    }
		 	   	});
		 		
		 	} else {
		 		detail.setVisibility(View.GONE);
		 	}
		 	
		 	// The displayed text uses ", " between parts, like the search query built on click.
		 	if(add2!=null &&!add2.equalsIgnoreCase("")){
		 		detail.setText(detail.getText()+", "+add2);
		 	}
		 	
		 	if(add3!=null &&!add3.equalsIgnoreCase("")){
		 		detail.setText(detail.getText()+", "+add3);
		 	}
		 	
		 	detail = findViewById(R.id.description5);
		 	final String email =stand.get("email");
		 	
		 	// The row is shown only for a non-null, non-empty address.
		 	if(email !=null && email.length()>0){
		 		detail.setText("Email: "+email);
			 		

		 		
		 		detail.setOnClickListener(new View.OnClickListener() {
			   	    @Override
			   	    public void onClick(View v) {
			    	    
			   	        // ACTION_SEND is shown through a chooser so the user picks the mail app.
			   	        // EXTRA_EMAIL expects an array, so the single address is wrapped in one.
			   	        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			    	        emailIntent.setType("text/html");
			    	        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email} );
			    	        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "MainActivity 2013"); 
			    	        emailIntent.putExtra(Intent.EXTRA_TEXT, ""); 
			    	        startActivity(Intent.createChooser(emailIntent, "Send Email"));
			    	     
			   	    }
			   	});
		 		
		 	} else {
		 		detail.setVisibility(View.GONE);
		 	}  
		
		 	detail = findViewById(R.id.description7);
		 	final String website =stand.get("website");
		 	
		 	if(website !=null && website.length()>0){
		 		detail.setText("Website: "+website);
			 		

		 		
		 		detail.setOnClickListener(new View.OnClickListener() {
			   	    @Override
			   	    public void onClick(View v) {
		       	     String websitex=website;
		       	     
		       	     if (!(websitex.startsWith("http://") || websitex.startsWith("https://"))){
		       	    	websitex = "http://" + websitex;
		       	     }
		       	     
			           Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(websitex));
			           startActivity(i);
			    	     
			   	    }
			   	});
		 		
		 	} else {
		 		detail.setVisibility(View.GONE);
		 	}

		 	 mPublisherAdView = findViewById(R.id.publisherAdView);
		     // The ad request is built with the builder's defaults, with no targeting added.
		     PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		     mPublisherAdView.loadAd(adRequest);
		     
		     mPublisherAdView.setAdListener(new AdListener() {
		    	    @Override
		    	    public void onAdLoaded() {
		    	      super.onAdLoaded();
		    	      // The ad view appears only once an ad has loaded.
		    	      mPublisherAdView.setVisibility(View.VISIBLE);

		    	    }
		    	  });
		 
		 }	 
		 
		 catch(NullPointerException e){
			 System.out.println("Null");
		 }
	}
	
	
	@Override
	  protected void onResume() {
	     super.onResume();
	     // Setting the screen name before sending tags the hit with it. Because this runs on every
	     // resume, coming back from the call, browser or email app counts as another view.
	     mTracker.setScreenName("Stand Page");
	     mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	  }

	
	/**
	 * A public method taking a View is the form a layout's onClick attribute requires.
	 */
	public void backButton(View view){
		onBackPressed();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
		
	@Override
	  protected void onStop() {
	  	super.onStop();
	  	
	  }

	public void topButton(View view)
	{
		 Intent i = new Intent(this, MainActivity.class);
		  // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
		  // activities above it are finished, instead of a new copy being stacked on top.
		  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(i);
	}

  
	public void viewMap(View view) {
	    // No extras are passed, so the map opens without any link to this stand.
	    startActivity(new Intent(this, MapActivity.class));
	}

	  
}
