/*
 * Shows a four-day event schedule as a list that can be narrowed by day, by category, by search
 * text and to starred events only. onCreate preloads each day's events from IGDatabase, collects
 * the categories that appear in them, gives each category a colour, and wires up the list, the
 * search header and the category filter panel. Each filter control changes one piece of state
 * (currDate, currCategory, myEventsShowing or the search text) and then calls doFiltering, which
 * rebuilds currEvents and hands it to EventAdapter. Starred events are kept as one comma-separated
 * ID string under the myEvents key in default shared preferences. The list rows, the popup and
 * doFiltering read that string, and only addEvent and removeEvent write it. Tapping a row fills
 * and shows an in-layout popup with details, a star toggle and an add-to-calendar button.
 */
package com.evdelor.android.balmoral;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Several handlers here (datePressed, backButton, filterBtnPressed, myEventsPressed,
 * popDonePressed, popAddCalPressed, topButton, filterBackPressed) are public void methods that
 * take one View. That is the signature an android:onClick layout attribute requires, and none of
 * them is registered as a listener in this class.
 */
public class NewEventsActivity extends Activity {

    private ListView lv;
    /**
     * The list the adapter currently shows. doFiltering replaces it, and the row click handler
     * indexes into it, so it must stay in step with the adapter's items.
     */
    private ArrayList<Event> currEvents;
    private EventAdapter adapter;
    /**
     * The selected day, held in the same yyyy-MM-dd text form as an event's date field, so
     * doFiltering can compare the two as strings.
     */
    private String currDate;
    private EditText searchBar;
    /**
     * The selected category id; 0 means no category filter, which is what the All row in the
     * filter panel sets.
     */
    private int currCategory;
    private RelativeLayout filterView;
    /**
     * Maps a category id string to its opaque colour. It is filled in onCreate, and the adapters
     * and the popup look colours up here by the id of an event's category.
     */
    private HashMap<String, Integer> categoryColours;
    private HashMap<String, Integer> categoryTransColours;
    /**
     * True while only starred events are listed. It starts false and is flipped by
     * myEventsPressed.
     */
    private boolean myEventsShowing;
    private ImageButton myEventsButton;

    /**
     * Database helper. onResume and EventAdapter.getView recreate it if it is null.
     */
    private IGDatabase dbr;

    private Typeface semiboldFont;
    private Typeface regularFont;

    private ListView filterlv;
    private FilterAdapter filteradapter;
    private ArrayList<EventCategory> categories;

    private Button date1;
    private Button date2;
    private Button date3;
    private Button date4;
    /**
     * Each day's full event list, loaded once in onCreate. doFiltering reuses these lists when no
     * category or starred filter is active, so that case needs no further query.
     */
    private ArrayList<Event> events1;
    private ArrayList<Event> events2;
    private ArrayList<Event> events3;
    private ArrayList<Event> events4;

    private RelativeLayout popupView;
    private TextView popupTV;
    private TextView popCatTV;
    private TextView popDateTV;
    private TextView popTimeTV;
    private TextView popDescTV;
    private Button popAddCalBtn;
    private Button popDoneBtn;
    private ImageButton popStarBtn;
    private RelativeLayout popupTVContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_events);

        //Initialize variables
        currDate = "2019-05-15";
        currCategory = 0;

        dbr = new IGDatabase(this, getString(R.string.database_name));

        semiboldFont = Typeface.createFromAsset(getAssets(), "opensans-semibold_0.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "opensans-regular.ttf");

        // One query per day, made up front; these lists also feed the category collection below.
        events1 = dbr.getEvents("2019-05-15");
        events2 = dbr.getEvents("2019-05-16");
        events3 = dbr.getEvents("2019-05-17");
        events4 = dbr.getEvents("2019-05-18");

        myEventsButton = findViewById(R.id.starFilterBtn);

        date1 = findViewById(R.id.date1);
        date2 = findViewById(R.id.date2);
        date3 = findViewById(R.id.date3);
        date4 = findViewById(R.id.date4);

        date1.setTypeface(regularFont);
        date2.setTypeface(regularFont);
        date3.setTypeface(regularFont);
        date4.setTypeface(regularFont);

        // A Typeface is not a span, so this span puts the semibold font on the day names.
        MetricAffectingSpan semiboldSpan = new MetricAffectingSpan() {
            @Override
            public void updateMeasureState(TextPaint paint) {
                paint.setTypeface(semiboldFont);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setTypeface(semiboldFont);
            }
        };

        SpannableString date1String = new SpannableString("Wed\n15May");

        // All three spans cover characters 0 to 3. For "Wed\n15May" that is the day name plus the
        // line break, so only the day name is enlarged, black and semibold, and the date part
        // keeps the button's default style.
        date1String.setSpan(new RelativeSizeSpan(1.5f), 0, 4, 0);
        date1String.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 4, 0);
        // The same span instance is attached to all four strings; it holds no per-string state,
        // only the shared typeface.
        date1String.setSpan(semiboldSpan, 0, 4, 0);
        date1.setText(date1String);

        SpannableString date2String = new SpannableString("Thur\n16May");

        date2String.setSpan(new RelativeSizeSpan(1.5f), 0, 4, 0);
        date2String.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 4, 0);
        date2String.setSpan(semiboldSpan, 0, 4, 0);
        date2.setText(date2String);

        SpannableString date3String = new SpannableString("Fri\n17May");

        date3String.setSpan(new RelativeSizeSpan(1.5f), 0, 4, 0);
        date3String.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 4, 0);
        date3String.setSpan(semiboldSpan, 0, 4, 0);
        date3.setText(date3String);

        SpannableString date4String = new SpannableString("Sat\n18May");

        date4String.setSpan(new RelativeSizeSpan(1.5f), 0, 4, 0);
        date4String.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 4, 0);
        date4String.setSpan(semiboldSpan, 0, 4, 0);
        date4.setText(date4String);


        TextView filterTV = findViewById(R.id.filterTV);
        filterTV.setTypeface(semiboldFont);

        filterView = findViewById(R.id.filterView);

        popupView = findViewById(R.id.popupView);
        popupTV = findViewById(R.id.popupTV);
        popCatTV = findViewById(R.id.popCatTV);
        popDateTV = findViewById(R.id.popDateTV);
        popTimeTV = findViewById(R.id.popTimeTV);
        popDescTV = findViewById(R.id.popDescTV);
        popAddCalBtn = findViewById(R.id.popAddCalBtn);
        popDoneBtn = findViewById(R.id.popDoneBtn);
        popStarBtn = findViewById(R.id.popStarButton);
        popupTVContainer = findViewById(R.id.popupTVContainer);

        popupTV.setTypeface(semiboldFont);
        popCatTV.setTypeface(regularFont);
        popDateTV.setTypeface(regularFont);
        popTimeTV.setTypeface(regularFont);
        popDescTV.setTypeface(regularFont);
        popAddCalBtn.setTypeface(regularFont);
        popDoneBtn.setTypeface(regularFont);


        // Ten colours in a fixed order. Categories take them by their sorted position below, so
        // the order of this array decides which category gets which colour.
        int[] catColours = new int[] {getColor(this, R.color.catOne), getColor(this, R.color.catTwo), getColor(this, R.color.catNine), getColor(this, R.color.catFour), getColor(this, R.color.catFive), getColor(this, R.color.catSix), getColor(this, R.color.catTen), getColor(this, R.color.catEight), getColor(this, R.color.catThree), getColor(this, R.color.catSeven)};
        int[] catTransColours = new int[] {getColor(this, R.color.catOneTrans), getColor(this, R.color.catTwoTrans), getColor(this, R.color.catNineTrans), getColor(this, R.color.catFourTrans), getColor(this, R.color.catFiveTrans), getColor(this, R.color.catSixTrans), getColor(this, R.color.catTenTrans), getColor(this, R.color.catEightTrans), getColor(this, R.color.catThreeTrans), getColor(this, R.color.catSevenTrans)};
        categoryColours = new HashMap<String, Integer>();
        categoryTransColours = new HashMap<String, Integer>();

        // Used only as a set of distinct category ids: the empty branch in each loop means an id
        // that has already been seen is skipped.
        HashMap<String, String> catMap = new HashMap<>();
        Iterator it;

        // Ids are collected across all four days, so the filter panel offers every category that
        // appears on any day, not just the day shown.
        for (Event event : events1){
            String cat = event.get("category").toString();
            if (catMap.containsKey(cat)){

            }else{
                catMap.put(cat, cat);
            }
        }
        for (Event event : events2){
            String cat = event.get("category").toString();
            if (catMap.containsKey(cat)){

            }else{
                catMap.put(cat, cat);
            }
        }
        for (Event event : events3){
            String cat = event.get("category").toString();
            if (catMap.containsKey(cat)){

            }else{
                catMap.put(cat, cat);
            }
        }
        for (Event event : events4){
            String cat = event.get("category").toString();
            if (catMap.containsKey(cat)){

            }else{
                catMap.put(cat, cat);
            }
        }

        categories = new ArrayList<>();
        // Each distinct id is looked up in the database to get its EventCategory. it.remove()
        // empties catMap as it goes. HashMap iteration order is unspecified, which is why the sort
        // follows.
        it = catMap.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry pair = (Map.Entry) it.next();
            System.out.println(pair.getKey() + " = " + pair.getValue());
            categories.add(dbr.getCategory(pair.getValue().toString()));
            it.remove();
        }
        // Sorts by id as text, not as a number. With ids "2" and "10", "10" comes first. Both the
        // colour assignment and the filter panel order follow this sort.
        Collections.sort(categories, new Comparator<EventCategory>() {
            @Override
            public int compare(EventCategory cat1, EventCategory cat2) {
                return cat1.get("id").compareTo(cat2.get("id"));
            }
        });

        // The category at sorted position i gets colour i % 10, so an eleventh category reuses the
        // first colour. Both colour maps are keyed by the same id string.
        int i = 0;
        for (EventCategory cat: categories){
            categoryColours.put(cat.get("id"), catColours[i%10]);
            categoryTransColours.put(cat.get("id"), catTransColours[i%10]);
            i++;
        }

        //Set up List view
        lv = findViewById(R.id.list_view);

        // The search bar lives in a list header. It is inflated against lv so it gets the right
        // layout params, but with attach set to false, because addHeaderView attaches it.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.search_header, lv, false);
        searchBar = header.findViewById(R.id.inputSearch);
        searchBar.setTypeface(regularFont);

        // Only onTextChanged does work: every keystroke reruns doFiltering, so the search combines
        // with the day, category and starred filters already set.
        searchBar.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                doFiltering();
            }
        });

        // Added as a non-selectable header. It takes list position 0, so list positions run one
        // ahead of currEvents indexes.
        lv.addHeaderView(header, null, false);

        // The adapter holds this list object until doFiltering calls updateItems with a new one.
        currEvents = events1;
        adapter = new EventAdapter(this, currEvents);

        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                System.out.println("List Clicked");
                Event event = null;
                // Subtracts one to skip the header; for example, position 3 opens currEvents index
                // 2.
                if (i == 0){
                    event = currEvents.get(i);
                }else{
                    event = currEvents.get(i-1);
                }
                if (event != null){
                    // Hides the keyboard, which may be up from the search bar, before the popup is
                    // shown on top of the list.
                    View focusView = getCurrentFocus();
                    if (focusView != null) {
                        InputMethodManager imm = (InputMethodManager) NewEventsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                    }

                    setupPopupView(event);
                    popupView.setVisibility(View.VISIBLE);
                }

            }
        });

        filterlv = findViewById(R.id.filter_list_view);

        // Gets the same categories list used for the colour maps. Its position 0 is a synthetic
        // All row, so positions here are also shifted by one.
        filteradapter = new FilterAdapter(this, categories);

        filterlv.setAdapter(filteradapter);

        filterlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing any row closes the panel. Position 0 clears the category filter. Any
                // other position maps to categories[position - 1], whose id is parsed as an int
                // into currCategory, so a non-numeric id would throw NumberFormatException.
                filterView.setVisibility(View.GONE);
                if (position == 0){
                    currCategory = 0;
                }else{
                    EventCategory cat = categories.get(position - 1);
                    currCategory = Integer.valueOf(cat.get("id"));
                }
                doFiltering();

            }
        });


    }

    /**
     * Fills every popup field for one event; the caller makes the popup visible afterwards. Both
     * popup buttons are tagged with the event id so their handlers can reload the event from the
     * database.
     */
    private void setupPopupView(Event event){
        if (event != null){
            popAddCalBtn.setTag(event.get("id"));
            popStarBtn.setTag(event.get("id"));
            popupTV.setText(event.get("title"));

            // Keeps the first five characters of each stored time, e.g. "09:30:00" becomes
            // "09:30". Each time string must have at least five characters.
            popTimeTV.setText(event.get("timestart").substring(0, 5) + " - " +event.get("timeend").substring(0, 5));

            Date sqlDate;
            String dateOut = "";
            try {
                // Reparses the stored yyyy-MM-dd date and reformats it as abbreviated weekday, day
                // and month in the default locale. If parsing fails, the raw date text is shown
                // instead.
                sqlDate =new SimpleDateFormat("yyyy-MM-dd").parse(event.get("date"));

                DateFormat formatter = new SimpleDateFormat("EEE, dd MMM");
                dateOut = formatter.format(sqlDate);
                popDateTV.setText(dateOut);
            } catch (ParseException e) {
                popDateTV.setText(event.get("date"));
                e.printStackTrace();
            }
            popDescTV.setText(event.get("description"));

            EventCategory cat = dbr.getCategory(event.get("category"));
            if (cat != null) {

                popCatTV.setText(cat.get("categoryName"));

                // Unboxes the colour looked up for this category's id. The mask drops the alpha
                // byte, so for 0xFF3366CC the text becomes "#3366CC" and parses as an opaque
                // colour.
                int colour = categoryColours.get(cat.get("id"));
                String formattedColour = String.format("#%06X", 0xFFFFFF & colour);
                popCatTV.setTextColor(Color.parseColor(formattedColour));

                // Keeps the low six bits of alpha plus the RGB. For opaque 0xFF3366CC this gives
                // 0x263366CC, formatted as "#263366CC", which parseColor reads as the same colour
                // at about 15% opacity for the header background.
                formattedColour = String.format("#%06X", 0x26FFFFFF & colour);
                popupTVContainer.setBackgroundColor(Color.parseColor(formattedColour));
            }

            // Star state is read fresh from preferences. The stored string is split on commas and
            // each piece is compared with the event id, ignoring case.
            String myEvents = PreferenceManager.getDefaultSharedPreferences(this).getString("myEvents", "");
            boolean isStarred = false;
            if (myEvents != null && !myEvents.equalsIgnoreCase("")){
                String[] eventIDs = myEvents.split(",");
                for (String id : eventIDs){
                    if (id.equalsIgnoreCase(event.get("id"))){
                        isStarred = true;
                        break;
                    }
                }
            }

            if (isStarred){
                popStarBtn.setImageDrawable(getResources().getDrawable(R.drawable.star_gold));
            }else{
                popStarBtn.setImageDrawable(getResources().getDrawable(R.drawable.star_grey));
            }

            // A new listener replaces the previous one each time the popup opens. It rereads
            // preferences at click time rather than using isStarred above, so repeated taps keep
            // toggling correctly.
            popStarBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String id = view.getTag().toString();
                    Event ev = dbr.getEventByID(id);

                    if (ev != null) {
                        String myEvents = PreferenceManager.getDefaultSharedPreferences(NewEventsActivity.this).getString("myEvents", "");
                        boolean isStarred = false;
                        if (myEvents != null && !myEvents.equalsIgnoreCase("")) {
                            String[] eventIDs = myEvents.split(",");
                            for (String id2 : eventIDs) {
                                if (id2.equalsIgnoreCase(ev.get("id"))) {
                                    isStarred = true;
                                    break;
                                }
                            }
                        }

                        if (isStarred) {
                            popStarBtn.setImageDrawable(getResources().getDrawable(R.drawable.star_grey));
                            removeEvent(ev.get("id"));
                        } else {
                            popStarBtn.setImageDrawable(getResources().getDrawable(R.drawable.star_gold));
                            addEvent(ev.get("id"));
                        }
                        // Redraws the list rows so their star icons match the new stored state.
                        // currEvents itself is not refiltered here.
                        adapter.updateItems(currEvents);
                    }

                }
            });
        }
    }

    /**
     * Chooses the colour lookup by API level: ContextCompat.getColor on Marshmallow and above, the
     * older Resources.getColor(int) below that.
     */
    public static final int getColor(Context context, int id){
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {

            return ContextCompat.getColor(context, id);
        } else{

            return context.getResources().getColor(id);
        }
    }

    /**
     * The day buttons carry tags "1" to "4". The tag decides which button gets the selected
     * background and which day string becomes currDate. Any other tag leaves both unchanged but
     * still refilters.
     */
    public void datePressed(View view){

        Button clickerButton = (Button) view;
        String tag = clickerButton.getTag().toString();

        if (tag.equalsIgnoreCase("1")) {

            date1.setBackgroundResource(R.drawable.segman_selected);
            date2.setBackgroundResource(R.drawable.segman_not_selected);
            date3.setBackgroundResource(R.drawable.segman_not_selected);
            date4.setBackgroundResource(R.drawable.segman_not_selected);

            currDate = "2019-05-15";

        }else if (tag.equalsIgnoreCase("2")) {
            date1.setBackgroundResource(R.drawable.segman_not_selected);
            date2.setBackgroundResource(R.drawable.segman_selected);
            date3.setBackgroundResource(R.drawable.segman_not_selected);
            date4.setBackgroundResource(R.drawable.segman_not_selected);

            currDate = "2019-05-16";
        }else if (tag.equalsIgnoreCase("3")) {
            date1.setBackgroundResource(R.drawable.segman_not_selected);
            date2.setBackgroundResource(R.drawable.segman_not_selected);
            date3.setBackgroundResource(R.drawable.segman_selected);
            date4.setBackgroundResource(R.drawable.segman_not_selected);

            currDate = "2019-05-17";
        }else if (tag.equalsIgnoreCase("4")) {
            date1.setBackgroundResource(R.drawable.segman_not_selected);
            date2.setBackgroundResource(R.drawable.segman_not_selected);
            date3.setBackgroundResource(R.drawable.segman_not_selected);
            date4.setBackgroundResource(R.drawable.segman_selected);

            currDate = "2019-05-18";
        }

        doFiltering();
    }

    /**
     * Adapter for event rows. It keeps the list reference it is given, and updateItems swaps that
     * reference and notifies the ListView.
     */
    private class EventAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<Event> items;

        public EventAdapter(Context c, ArrayList<Event> events){
            mContext = c;
            items = events;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is just its position; the database event id is not used here.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a row only when no recycled view is passed in. Otherwise the recycled row's
            // views are overwritten below.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.filter_list_item, null);
            }

            final Event event = items.get(i);
            if (event != null) {


                final TextView titleTV = view.findViewById(R.id.titleTV);
                final TextView timeTV = view.findViewById(R.id.timeTV);
                final TextView catTV = view.findViewById(R.id.catTV);
                final View verticalDivider = view.findViewById(R.id.verticalDivider);
                final ImageView starButton = view.findViewById(R.id.rowStarButton);
                final ImageView starBG = view.findViewById(R.id.rowStarButtonBackground);

                titleTV.setTypeface(regularFont);
                timeTV.setTypeface(regularFont);
                catTV.setTypeface(regularFont);

                titleTV.setText(event.get("title"));

                timeTV.setText(event.get("timestart").substring(0, 5) + " - " +event.get("timeend").substring(0, 5));

                // Rebuilds the database helper if the field is null, since getView can be called
                // for any row redraw.
                if (dbr == null) {
                    dbr = new IGDatabase(NewEventsActivity.this, mContext.getString(R.string.database_name));
                }
                EventCategory cat = dbr.getCategory(event.get("category"));

                if (cat != null) {

                    catTV.setText(cat.get("categoryName"));

                    int colour = categoryColours.get(cat.get("id"));
                    String formattedColour = String.format("#%06X", 0xFFFFFF & colour);

                    verticalDivider.setBackgroundColor(Color.parseColor(formattedColour));
                    catTV.setTextColor(Color.parseColor(formattedColour));
                    // The star background's drawable is cast to GradientDrawable, so the row
                    // layout must give that view a shape background. Its 1-pixel outline takes the
                    // category colour.
                    GradientDrawable shape = (GradientDrawable) starBG.getBackground();
                    shape.setStroke(1, Color.parseColor(formattedColour));

                    formattedColour = String.format("#%06X", 0x26FFFFFF  & colour);
                    view.setBackgroundColor(Color.parseColor(formattedColour));
                }else{
                    view.setBackgroundColor(Color.WHITE);
                }

                // Reads the star state from preferences once per bind and records it on
                // starButton's tag as "1" or "0". The click handler then toggles from the tag
                // without rereading preferences.
                String myEvents = PreferenceManager.getDefaultSharedPreferences(NewEventsActivity.this).getString("myEvents", "");
                boolean isStarred = false;
                if (myEvents != null && !myEvents.equalsIgnoreCase("")){
                    String[] eventIDs = myEvents.split(",");
                    for (String id : eventIDs){
                        if (id.equalsIgnoreCase(event.get("id"))){
                            isStarred = true;
                            break;
                        }
                    }
                }

                if (isStarred){
                    starButton.setImageDrawable(getResources().getDrawable(R.drawable.star_gold));
                    starButton.setTag("1");
                }else{
                    starButton.setImageDrawable(getResources().getDrawable(R.drawable.star_grey));
                    starButton.setTag("0");
                }

                // Taps go to the star background view. Each tap flips the tag and the icon and
                // persists the change through addEvent or removeEvent. The shown list is not
                // refiltered, so with My Events on, an unstarred row stays until the next
                // doFiltering.
                starBG.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (starButton.getTag().toString().equalsIgnoreCase("0")){
                            starButton.setImageDrawable(getResources().getDrawable(R.drawable.star_gold));
                            starButton.setTag("1");
                            addEvent(event.get("id"));
                        }else{
                            starButton.setImageDrawable(getResources().getDrawable(R.drawable.star_grey));
                            starButton.setTag("0");
                            removeEvent(event.get("id"));
                        }
                    }
                });

            }

            return view;

        }

        public void updateItems(ArrayList<Event> newEvents){
            items = newEvents;
            notifyDataSetChanged();
        }
    }

    /**
     * Adapter for the category filter panel. It adds a leading All row, so getCount is categories
     * + 1, and position i maps to items[i - 1].
     */
    private class FilterAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<EventCategory> items;

        public FilterAdapter(Context c, ArrayList<EventCategory> categories){
            mContext = c;
            items = categories;
        }

        @Override
        public int getCount() {
            return items.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            if (i == 0){
                // The All row has no category behind it, so getItem returns null for it.
                return null;
            }
            return items.get(i-1);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.filter_table_list_item, null);
            }


            final EventCategory category;
            TextView titleTV = view.findViewById(R.id.titleCatTV);
            titleTV.setTypeface(regularFont);
            View verticalDivider = view.findViewById(R.id.catVerticalDivider);
            // The All row is drawn plain white, with no category colour and no id lookup.
            if (i == 0){

                titleTV.setText("All");
                verticalDivider.setBackgroundColor(Color.WHITE);
                view.setBackgroundColor(Color.WHITE);

            }else {
                category = items.get(i - 1);

                if (category != null){
                    titleTV.setText(category.get("categoryName"));
                    int colour = categoryColours.get(category.get("id"));
                    String formattedColour = String.format("#%06X", 0xFFFFFF & colour);

                    verticalDivider.setBackgroundColor(Color.parseColor(formattedColour));
                    formattedColour = String.format("#%06X", 0x26FFFFFF & colour);
                    view.setBackgroundColor(Color.parseColor(formattedColour));
                }
            }
            return view;

        }

        public void updateItems(ArrayList<EventCategory> newCategories){
            items = newCategories;
            notifyDataSetChanged();
        }
    }

    /**
     * Builds the new list in two stages: first the source (starred events for the day and
     * category, or the day's events with an optional category), then the search text.
     */
    public void doFiltering(){
        ArrayList<Event> newEvents = new ArrayList<>();
        if (myEventsShowing){

            String myEvents = PreferenceManager.getDefaultSharedPreferences(this).getString("myEvents", "");
            // An empty or missing preference string leaves newEvents as the empty list, so nothing
            // is shown.
            if (myEvents != null && !myEvents.equalsIgnoreCase("")){
                String[] eventIDs = myEvents.split(",");
                newEvents = new ArrayList<>();
                for (String id : eventIDs){
                    // Each starred id is loaded individually; ids with no matching event are
                    // skipped.
                    Event ev = dbr.getEventByID(id);
                    if (ev != null) {
                        if (currCategory == 0) {
                            if (ev.get("date").equalsIgnoreCase(currDate)) {
                                newEvents.add(ev);
                            }
                        } else {
                            // Category is compared as text, so currCategory 4 matches an event
                            // whose category field is "4".
                            if (ev.get("date").equalsIgnoreCase(currDate) && ev.get("category").equalsIgnoreCase(String.valueOf(currCategory))) {
                                newEvents.add(ev);
                            }
                        }
                    }
                }
                // Sorts starred matches by start time as text; zero-padded HH:mm:ss strings sort
                // correctly this way.
                Collections.sort(newEvents, new Comparator<Event>() {
                    @Override
                    public int compare(Event ev1, Event ev2) {
                        return ev1.get("timestart").compareTo(ev2.get("timestart"));
                    }
                });
            }
        }else {
            if (currCategory == 0) {
                if (currDate.equalsIgnoreCase("2019-05-15")) {
                    // newEvents becomes the preloaded list object itself. The search step builds a
                    // new list rather than removing items, so the preloaded lists stay intact.
                    newEvents = events1;
                } else if (currDate.equalsIgnoreCase("2019-05-16")) {
                    newEvents = events2;
                } else if (currDate.equalsIgnoreCase("2019-05-17")) {
                    newEvents = events3;
                } else if (currDate.equalsIgnoreCase("2019-05-18")) {
                    newEvents = events4;
                }
            } else {
                // A chosen category goes to the database, queried by day and category id.
                newEvents = dbr.getEventsForDateAndCategory(currDate, String.valueOf(currCategory));
            }
        }

        String filterText = searchBar.getText().toString();

        // Matches case-insensitively as a substring of the title or the description. For example,
        // "run" matches the title "Morning Run".
        if (!filterText.equalsIgnoreCase("")){
            ArrayList<Event> matchingEvents = new ArrayList<>();
            for (Event ev : newEvents){

                if (ev.get("title").toLowerCase().contains(filterText.toLowerCase()) || ev.get("description").toLowerCase().contains(filterText.toLowerCase())){
                    matchingEvents.add(ev);
                }
            }
            newEvents = matchingEvents;
        }


        // currEvents and the adapter are updated together so row-click indexes keep pointing at
        // the event shown.
        currEvents = newEvents;
        adapter.updateItems(newEvents);
    }

    public void backButton(View view){

        // Back first closes the filter panel if it is open, and only leaves the activity when it
        // is already closed.
        if (filterView.getVisibility() == View.VISIBLE){
            filterView.setVisibility(View.GONE);
        }else {
            this.onBackPressed();
        }
    }

    public void filterBackPressed(View view){
        //Close the filter view
        filterView.setVisibility(View.GONE);
    }

    public void topButton(View view){

        Intent intent = new Intent(this, MainActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the activities
        // above it, including this one, are finished instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recreates the helper only when it is missing, so resuming keeps the existing instance.
        if (dbr == null) {
            dbr = new IGDatabase(NewEventsActivity.this, getString(R.string.database_name));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    public void filterBtnPressed(View view) {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        filterView.setVisibility(View.VISIBLE);

    }

    public void myEventsPressed(View view) {
        // Flips the starred-only mode and its icon, then refilters with the current day, category
        // and search text.
        if (myEventsShowing){
            myEventsButton.setImageResource(R.drawable.white_star);
            myEventsShowing = false;
        }else{
            myEventsButton.setImageResource(R.drawable.gold_star);
            myEventsShowing = true;
        }
        doFiltering();
    }

    /**
     * Appends the id after a comma, e.g. stored "3,7" plus "12" gives "3,7,12". There is no
     * duplicate check, so an id already present is appended again; removeEvent drops every copy.
     */
    public void addEvent(String eventID) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(NewEventsActivity.this);
        SharedPreferences.Editor editor = sharedPref.edit();
        String myEvents = sharedPref.getString("myEvents", "");

        StringBuilder stringBuilder = new StringBuilder();

        if (myEvents != null && !myEvents.equalsIgnoreCase("")) {
            stringBuilder.append(myEvents);
            stringBuilder.append("," + eventID);
        } else {
            stringBuilder.append(eventID);
        }


        editor.putString("myEvents", stringBuilder.toString());
        // commit writes synchronously, so the next preference read, such as in doFiltering or a
        // row bind, sees the change.
        editor.commit();
    }

    /**
     * Rebuilds the list without the given id, e.g. "3,7,12" minus "7" gives "3,12". Empty pieces
     * left by stray commas are dropped too, and removing the last id stores an empty string.
     */
    public void removeEvent(String eventID) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(NewEventsActivity.this);
        SharedPreferences.Editor editor = sharedPref.edit();

        String myEvents = sharedPref.getString("myEvents", "");

        StringBuilder stringBuilder = new StringBuilder();

        if (myEvents != null && !myEvents.equalsIgnoreCase("")) {
            // Rebuild the list from whole IDs so other IDs containing this one stay intact
            for (String id : myEvents.split(",")) {
                if (id.isEmpty() || id.equalsIgnoreCase(eventID)) {
                    continue;
                }
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(id);
            }
        }

        editor.putString("myEvents", stringBuilder.toString());
        editor.commit();
    }

    public void popDonePressed(View v){
        popupView.setVisibility(View.GONE);
    }

    public void popAddCalPressed(View v){
        // The tag is the event id set in setupPopupView; the event is reloaded so the intent uses
        // current database values.
        String id = v.getTag().toString();

        Event ev = dbr.getEventByID(id);

        if (ev != null) {
            // Asks a calendar app to open its event editor prefilled from this event, using the
            // calendar event item MIME type and the standard extras below.
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");



            Date dateStart = new Date();
            Date dateEnd = new Date();

            // Joins the date and time into one string, e.g. the date followed by " 09:30:00". If
            // either parse fails, that value keeps the current time from new Date().
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                dateStart =simpleDateFormat.parse(ev.get("date")+" "+ev.get("timestart"));
                dateEnd =simpleDateFormat.parse(ev.get("date")+" "+ev.get("timeend"));
            } catch (ParseException e) {
                e.printStackTrace();
            }



            // Times are passed as epoch milliseconds, parsed in the device's default time zone.
            intent.putExtra("beginTime", dateStart.getTime());
            intent.putExtra("allDay", false);
            // A recurrence rule limited to a single occurrence.
            intent.putExtra("rrule", "FREQ=DAILY;COUNT=1");
            intent.putExtra("endTime", dateEnd.getTime());
            intent.putExtra("title", ev.get("title"));
            // Turns literal backslash-n sequences stored in the description into real line breaks
            // for the calendar entry.
            intent.putExtra("description", ev.get("description").replace("\\n", "\n"));
            startActivity(intent);
        }
    }
}
