package com.evdelor.android.balmoral;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Schedule for three fixed days: category columns side by side, event cards placed by start time,
 * a detail popup, and per-day starred lists kept in SharedPreferences.
 */
public class PlanVisitActivity extends Activity {
    private List<EventCategory> categories; //all categories for the event
    private List<Event> myEvents1; //all events I added for date 1
    private List<Event> myEvents2; //all events I added for date 2
    private List<Event> myEvents3; //all events I added for date 3

    private int currDate; //Which day(1-3) is selected
    private int whichEvents; //Which events(1->myEvents, 2-> all events)

    private List<RelativeLayout> currentEventsLayouts; //List of the layouts each day
    private List<Button> buttons;

    private HorizontalScrollView horizScroll;
    private ScrollView verticScroll;
    private ScrollView mainScroll;
    private HorizontalScrollView mainScroll2;

    private Tracker mTracker;

    private TextView popDesc;
    private TextView popTitle;
    private TextView popTime;
    private Button popAddCal;
    private Button popAddEvents;
    private Button doneButton;
    private Button myEvents;
    private Button allEvents;

    private RelativeLayout dimView;
    private Event currEvent;
    /**
     * Per-category maps keyed by event id: how many other cards each event overlaps (stored as a
     * String) and which cards those are.
     */
    Map<String, String> dictOfOverlapCounts = new HashMap<>();
    HashMap<String, List<Event>> dictOfOverlappingEvents = new HashMap<>();

    private PublisherAdView mPublisherAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_visit);

        currDate = 1;
        // The screen opens on day 1 showing all events; whichEvents 1 shows only starred ones.
        whichEvents = 2;
        myEvents1 = new ArrayList<Event>();
        myEvents2 = new ArrayList<Event>();
        myEvents3 = new ArrayList<Event>();

        // Starred events are kept per day as comma-separated ids under myEvents1, myEvents2 and
        // myEvents3. Ids for which getEventByID returns null are skipped, so the lists hold only
        // events the database returns.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(PlanVisitActivity.this); //get the previous id's of events I've starred from sharedpreferences
        String old1 = sharedPref.getString("myEvents1", "");
        String old2 = sharedPref.getString("myEvents2", "");
        String old3 = sharedPref.getString("myEvents3", "");

        System.out.println("Events 1 " + old1);
        IGDatabase db = new IGDatabase(PlanVisitActivity.this, getString(R.string.database_name));
        if (old1 != null && !old1.equalsIgnoreCase("")) {
            String[] oldids = old1.split(","); //split the String id's by commas
            for (String oldid : oldids) {
                Event starredEvent = db.getEventByID(oldid); //get it's matching event
                if (starredEvent != null) {
                    myEvents1.add(starredEvent); //if its non-null then it is a valid event
                }
            }
        }
        if (old2 != null && !old2.equalsIgnoreCase("")) { //same as the first if statement but put into list for day 2
            String[] oldids = old2.split(",");
            for (String oldid : oldids) {
                Event starredEvent = db.getEventByID(oldid);
                if (starredEvent != null) {
                    myEvents2.add(starredEvent);
                }
            }
        }
        if (old3 != null && !old3.equalsIgnoreCase("")) { //same as the first if statement but put into list for day 3
            String[] oldids = old3.split(",");
            for (String oldid : oldids) {
                Event starredEvent = db.getEventByID(oldid);
                if (starredEvent != null) {
                    myEvents3.add(starredEvent);
                }
            }
        }
        db.close(); //close database after getting all my starred events
        SegmentedGroup segmented2 = findViewById(R.id.segmented2); //group of 2 buttons
        segmented2.setTintColor(getResources().getColor(R.color.ploughingred)); //set the segmented buttons' tint color

        //set up the 2 huge scrolls for seperating the vertical from horizontal
        mainScroll = findViewById(R.id.mainscrollView);
        mainScroll2 = findViewById(R.id.mainscrollView2);

        // Horizontal scrolling of the main grid drives horizScroll. horizScroll is assigned a few
        // lines below and must be set before the first scroll callback.
        mainScroll2.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                    @Override
                    public void onScrollChanged() {
                        int scrollX = mainScroll2.getScrollX(); //Set the horizontal scroll to the place where the top dates scroll is
                        horizScroll.scrollTo(scrollX, horizScroll.getScrollY());
                        System.out.println("In horiz");
                    }
                });
        // Vertical scrolling of the main grid drives verticScroll, which is also assigned below.
        mainScroll.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                    @Override
                    public void onScrollChanged() {
                        System.out.println("In vertic");
                        int scrollY = mainScroll.getScrollY();
                        verticScroll.scrollTo(verticScroll.getScrollX(), scrollY); //Set the vertical scroll to the length of the timeline

                    }
                });

        horizScroll = findViewById(R.id.horizScrollView);
        // Returning true consumes every touch, so these two views move only when the main scroll
        // views drive them.
        horizScroll.setOnTouchListener(new View.OnTouchListener() { //Turn horiz scroll off (only scrolls programmatically)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        verticScroll = findViewById(R.id.verticScrollView);
        verticScroll.setOnTouchListener(new View.OnTouchListener() { //turn vertical scroll off (only scrolls programically)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Categories must be loaded before setupEvents, which loops over them.
        setupEventCategorys("2016-05-11"); //Set up the categories for the top part

        setupEvents("2016-05-11");  //set up the events for date 1

        popDesc = findViewById(R.id.popDesc);
        popTitle = findViewById(R.id.popTitle);
        popTime = findViewById(R.id.popTime);
        dimView = findViewById(R.id.dim_view);
        popAddCal = findViewById(R.id.popAddCal);
        popAddCal.setOnClickListener(new View.OnClickListener() { //When user clicks add event to calendar button
            @Override
            public void onClick(View v) {
                if (currEvent != null) {
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setType("vnd.android.cursor.item/event");

                    Date begin = new Date();
                    Date end = new Date();

                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        // If a parse fails, that Date keeps the time the button was tapped. The
                        // calendar entry is then prefilled around the current time instead of
                        // being skipped.
                        begin = df.parse(currEvent.get("date") + " " + currEvent.get("timestart")); //Get the date/timestart from the event and make it into a date object
                        end = df.parse(currEvent.get("date") + " " + currEvent.get("timeend")); //Get the date/timeend from the event and make it into a date object
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("beginTime", begin.getTime());
                    intent.putExtra("allDay", false);
                    // COUNT=1 makes the entry a single occurrence.
                    intent.putExtra("rrule", "FREQ=DAILY;COUNT=1");
                    intent.putExtra("endTime", end.getTime());
                    intent.putExtra("title", currEvent.get("title"));
                    // Stored text holds literal backslash-n pairs; these become real line breaks,
                    // as in the popup.
                    intent.putExtra("description", currEvent.get("description").replace("\\n", "\n"));
                    startActivity(intent); //Open calendar intent with the event prefilled in
                }
                // Runs even when currEvent is null. doneButton is assigned further down in
                // onCreate, before any click can reach this handler.
                doneButton.callOnClick(); //After button clicked close popup window
            }
        });
        popAddEvents = findViewById(R.id.popAddEvents); //When user clicks add to my events button
        popAddEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currEvent != null) {
                    String day = currEvent.get("date");
                    String id = currEvent.get("id");
                    boolean alreadyThere = false;
                    //Add the clicked event to it's correct day's list if it exists
                    if (day.equalsIgnoreCase("2016-05-11")) {
                        if (myEvents1 != null) {
                            for (Event ev : myEvents1) {
                                // Membership is checked by id, ignoring case, so a second tap on a
                                // starred event removes it instead of adding a duplicate.
                                if (ev.get("id").equalsIgnoreCase(id)) { //check if event had already been added
                                    alreadyThere = true;
                                    break;
                                }
                            }
                        } else {
                            myEvents1 = new ArrayList<Event>();
                            alreadyThere = false;
                        }
                        if (alreadyThere) {//event had already been added so remove this event from list
                            for (int i = 0; i < myEvents1.size(); i++) {
                                if (myEvents1.get(i).get("id").toString().equalsIgnoreCase(currEvent.get("id").toString())) {
                                    myEvents1.remove(i);
                                    break;
                                }
                            }

                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(PlanVisitActivity.this);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            StringBuilder sb = new StringBuilder();
                            String old1 = sharedPref.getString("myEvents1", "");
                            if (old1 != null && !old1.equalsIgnoreCase("")) {
                                // Only the whole id is taken out, so removing 1 from "1,2,13" gives "2,13".
                                old1 = ("," + old1 + ",").replace("," + currEvent.get("id") + ",", ",").replaceAll("^,|,$", "");
                                sb.append(old1);
                            }
                            editor.putString("myEvents1", sb.toString());
                            editor.commit();

                        } else {
                            myEvents1.add(currEvent); //Add this event to list of 1st day's events

                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(PlanVisitActivity.this);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            StringBuilder sb = new StringBuilder();
                            String old1 = sharedPref.getString("myEvents1", "");
                            // Ids are appended in the order they were starred, with no trailing
                            // comma, e.g. "5" then "5,7". commit writes synchronously before the
                            // toast appears.
                            if (old1 != null && !old1.equalsIgnoreCase("")) {
                                sb.append(old1);
                                sb.append("," + currEvent.get("id")); //append this events id to sharedpreferences string for all starred events
                            } else {
                                sb.append(currEvent.get("id")); //add to an empty string
                            }
                            editor.putString("myEvents1", sb.toString());
                            editor.commit();
                            Toast.makeText(getApplicationContext(), "Event Added to My Events", Toast.LENGTH_SHORT).show();
                        }
                    } else if (day.equalsIgnoreCase("2016-05-12")) {
                        if (myEvents2 != null) {
                            for (Event ev : myEvents2) {
                                if (ev.get("id").equalsIgnoreCase(id)) {
                                    alreadyThere = true;
                                    break;
                                }
                            }
                        } else {
                            myEvents2 = new ArrayList<Event>();
                            alreadyThere = false;
                        }
                        if (alreadyThere) {
                            for (int i = 0; i < myEvents2.size(); i++) {
                                if (myEvents2.get(i).get("id").toString().equalsIgnoreCase(currEvent.get("id").toString())) {
                                    myEvents2.remove(i);
                                    break;
                                }
                            }

                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(PlanVisitActivity.this);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            StringBuilder sb = new StringBuilder();
                            String old2 = sharedPref.getString("myEvents2", "");
                            if (old2 != null && !old2.equalsIgnoreCase("")) {
                                old2 = ("," + old2 + ",").replace("," + currEvent.get("id") + ",", ",").replaceAll("^,|,$", "");
                                sb.append(old2);
                            }
                            editor.putString("myEvents2", sb.toString());
                            editor.commit();
                        } else {
                            myEvents2.add(currEvent);
                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(PlanVisitActivity.this);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            StringBuilder sb = new StringBuilder();
                            String old2 = sharedPref.getString("myEvents2", "");
                            if (old2 != null && !old2.equalsIgnoreCase("")) {
                                sb.append(old2);
                                sb.append("," + currEvent.get("id"));
                            } else {
                                sb.append(currEvent.get("id"));
                            }
                            editor.putString("myEvents2", sb.toString());
                            editor.commit();
                            Toast.makeText(getApplicationContext(), "Event Added to My Events", Toast.LENGTH_SHORT).show();
                        }
                    } else if (day.equalsIgnoreCase("2016-05-13")) {
                        if (myEvents3 != null) {
                            for (Event ev : myEvents3) {
                                if (ev.get("id").equalsIgnoreCase(id)) {
                                    alreadyThere = true;
                                    break;
                                }
                            }
                        } else {
                            myEvents3 = new ArrayList<Event>();
                            alreadyThere = false;
                        }
                        if (alreadyThere) {
                            for (int i = 0; i < myEvents3.size(); i++) {
                                if (myEvents3.get(i).get("id").toString().equalsIgnoreCase(currEvent.get("id").toString())) {
                                    myEvents3.remove(i);
                                    break;
                                }
                            }
                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(PlanVisitActivity.this);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            StringBuilder sb = new StringBuilder();
                            String old3 = sharedPref.getString("myEvents3", "");
                            if (old3 != null && !old3.equalsIgnoreCase("")) {
                                old3 = ("," + old3 + ",").replace("," + currEvent.get("id") + ",", ",").replaceAll("^,|,$", "");
                                sb.append(old3);
                            }
                            editor.putString("myEvents3", sb.toString());
                            editor.commit();
                        } else {
                            myEvents3.add(currEvent);
                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(PlanVisitActivity.this);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            StringBuilder sb = new StringBuilder();
                            String old3 = sharedPref.getString("myEvents3", "");
                            if (old3 != null && !old3.equalsIgnoreCase("")) {
                                sb.append(old3);
                                sb.append("," + currEvent.get("id"));
                            } else {
                                sb.append(currEvent.get("id"));
                            }
                            editor.putString("myEvents3", sb.toString());
                            editor.commit();
                            Toast.makeText(getApplicationContext(), "Event Added to My Events", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The button label doubles as the add/remove state, so it must match the
                    // strings set in the card click handler, ignoring case. Only a removal
                    // triggers a redraw.
                    if (popAddEvents.getText().toString().equalsIgnoreCase("Add to my events")) {
                        popAddEvents.setText("Remove from my events");
                    } else {
                        popAddEvents.setText("Add to my events");
                        preSetupEvents(); //Redraw events after removing one
                    }
                }
                doneButton.callOnClick(); //Close the popup
            }
        });

        doneButton = findViewById(R.id.popDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the overlay. A hidden overlay becomes visible with no fade. A visible
                // one fades to alpha 0 over 300ms and is then hidden, which leaves its alpha at 0.
                if (dimView.getVisibility() == View.GONE) {
                    dimView.setVisibility(View.VISIBLE);
                } else {
                    dimView.animate()
                            .alpha(0.0f)                       //fade the popup out
                            .setDuration(300)                   //sets the animation time duration
                            .setListener(new AnimatorListenerAdapter() {         //hide the popup once the fade is done
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    dimView.setVisibility(View.GONE);
                                }
                            });
                }

            }
        });
        myEvents = findViewById(R.id.btn_1);
        myEvents.setOnClickListener(new View.OnClickListener() { //My Events button, make list histogram light red
            @Override
            public void onClick(View v) {
                // Redraws only on a real mode switch. clearEvents runs first so old columns are
                // removed, and whichEvents is set before setupEvents reads it. A currDate outside
                // 1–3 leaves day empty.
                if (whichEvents != 1) {
                    horizScroll.setBackgroundColor(getResources().getColor(R.color.ploughingred));
                    clearEvents();
                    String day = "";
                    if (currDate == 1) {
                        day = "2016-05-11";
                    } else if (currDate == 2) {
                        day = "2016-05-12";
                    } else if (currDate == 3) {
                        day = "2016-05-13";
                    }

                    whichEvents = 1;
                    setupEvents(day);
                }

            }
        });

        allEvents = findViewById(R.id.btn_2);
        allEvents.setOnClickListener(new View.OnClickListener() { //All Events button make list histogram dark gray
            @Override
            public void onClick(View v) {
                // Same order as the my-events button: clear, set whichEvents, then redraw the
                // current day.
                if (whichEvents != 2) {
                    horizScroll.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    clearEvents();
                    String day = "";
                    if (currDate == 1) {
                        day = "2016-05-11";
                    } else if (currDate == 2) {
                        day = "2016-05-12";
                    } else if (currDate == 3) {
                        day = "2016-05-13";
                    }


                    whichEvents = 2;
                    setupEvents(day);
                }
            }
        });
        mPublisherAdView = findViewById(R.id.publisherAdView);


        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .build();

        mPublisherAdView.loadAd(adRequest);
        mPublisherAdView.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mPublisherAdView.setVisibility(View.VISIBLE);
            }
        });

        // Obtain the shared Tracker instance.
        App application = (App) getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so returning to this screen logs a new screen view. mTracker is
        // assigned at the end of onCreate, which runs before onResume.
        mTracker.setScreenName("Plan Visit Page");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build()); //log page
    }

    /**
     * The date argument is not read; every category in the database is loaded.
     */
    private void setupEventCategorys(String date) {
        IGDatabase db = new IGDatabase(PlanVisitActivity.this, getString(R.string.database_name));
        categories = db.getEventCategorys(); // database get all categories
        for (int i = 0; i < categories.size(); i++) {
            EventCategory category = categories.get(i); //get individual category
            int j = i + 1;
            // Header views are found by name cat1, cat2, ... in category order. When no such id
            // exists, getIdentifier returns 0, findViewById returns null, and that category gets
            // no header.
            TextView catTab = findViewById(getResources().getIdentifier("cat" + j, "id", getPackageName())); //find the page formated view with this id
            if (catTab != null) {
                catTab.setText(category.get("categoryName")); //set textview text for top categories
            }
        }
        db.close();
    }

    /**
     * Builds one column per category with one card per event, then splits overlapping cards into
     * halves or thirds. Reads whichEvents and currDate. Callers remove the previous columns with
     * clearEvents first, or new columns are added over old ones.
     */
    private void setupEvents(String date) {
        if (currentEventsLayouts == null) {
            currentEventsLayouts = new ArrayList<RelativeLayout>();
        }
        if (buttons == null) {
            buttons = new ArrayList<Button>();
        }
        IGDatabase db = new IGDatabase(PlanVisitActivity.this, getString(R.string.database_name));
        RelativeLayout mainLayout = findViewById(R.id.layal); //borderless table window to place all my events
        // categories must already be loaded by setupEventCategorys; the loop reads its size.
        for (int i = 0; i < categories.size(); i++) { // loop to add all events to column for it's matching category
            // buttons and both overlap maps are rebuilt for each category, so overlaps are only
            // counted between cards in the same column. After the loop, buttons holds only the
            // last category's cards.
            buttons = new ArrayList<Button>();
            dictOfOverlapCounts = new HashMap<String, String>();
            dictOfOverlappingEvents = new HashMap<String, List<Event>>();
            EventCategory category = categories.get(i);
            List<Event> eventsPerCategory = null;
            if (whichEvents == 1) {
                if (currDate == 1) {
                    eventsPerCategory = new ArrayList<Event>(); //if just viewing my events use 1 of the 3 made lists
                    if (myEvents1 != null) {
                        for (Event e : myEvents1) {
                            if (e.get("category").equalsIgnoreCase(category.get("id"))) {
                                eventsPerCategory.add(e); //loop them with the matching category
                            }
                        }
                    }
                } else if (currDate == 2) {
                    eventsPerCategory = new ArrayList<Event>();
                    if (myEvents2 != null) {
                        for (Event e : myEvents2) {
                            if (e.get("category").equalsIgnoreCase(category.get("id"))) {
                                eventsPerCategory.add(e);
                            }
                        }
                    }
                } else if (currDate == 3) {
                    eventsPerCategory = new ArrayList<Event>();
                    if (myEvents3 != null) {
                        for (Event e : myEvents3) {
                            if (e.get("category").equalsIgnoreCase(category.get("id"))) {
                                eventsPerCategory.add(e);
                            }
                        }
                    }
                }
            } else {
                // Only this all-events branch reads the date argument. The my-events branch picks
                // its list from currDate, so callers must set currDate first.
                eventsPerCategory = db.getEventsForDateAndCategory(date, category.get("id")); //if viewing All events get list from database
            }
            if (eventsPerCategory == null) {
                eventsPerCategory = new ArrayList<Event>();
            }
            RelativeLayout relay = new RelativeLayout(PlanVisitActivity.this); //New column for next event category (ie.(art,cars,food,music,other))
            //Setting layout parameters for each category layout
            float scale = getApplicationContext().getResources().getDisplayMetrics().density;
            // Adding 0.5f before the int cast rounds to the nearest pixel. At density 2.0 a 196dp
            // column is (int)(392.5) = 392px.
            int dpWidthInPx = (int) (196 * scale + 0.5f);            //category width is 196dp
            int dpHeightInPx = ViewGroup.LayoutParams.WRAP_CONTENT;  //category height is wrap content (adjusts to number of event cards)
            RelativeLayout.LayoutParams relparams = new RelativeLayout.LayoutParams(dpWidthInPx, dpHeightInPx); //set Layout params for the column (width and height)
            // Columns sit 200dp apart after a 64dp gutter, each part rounded separately. At
            // density 2.0 the third column (i = 2) gets 128 + 800 = 928px.
            int marLeft = (int) (64 * scale + 0.5f) + (int) (i * 200 * scale + 0.5f);
            relparams.setMargins(marLeft, 0, 0, 0); //Categories need to be spaced 200dp apart, first category has 64dp from edge(space for timings)
            relay.setLayoutParams(relparams);

            for (int j = 0; j < eventsPerCategory.size(); j++) { //Create a button for each item of my events or list of events from the database
                final Event e = eventsPerCategory.get(j);
                Button btn = new Button(PlanVisitActivity.this); //Create a new button

                Date firstDate = new Date();
                Date begin = new Date();
                Date end = new Date();
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    //system start times for all events assumed to be 7am for calculating length of event from the start of the day
                    firstDate = df.parse(e.get("date") + " 07:00:00"); //7am on the event's date as a date object
                    begin = df.parse(e.get("date") + " " + e.get("timestart")); //Get the date/timestart from the event and make it into a date object
                    end = df.parse(e.get("date") + " " + e.get("timeend")); //Get the date/timeend from the event and make it into a date object
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
                // difference is in minutes since 07:00 on the event's own date, e.g. 150 for a
                // 09:30 start. If a parse fails, the Dates not yet parsed keep the time this loop
                // ran, and offset and height are worked out from that mix.
                long difference = begin.getTime() - firstDate.getTime();
                difference = difference / 1000 / 60; //convert difference from ms to minute

                long length = end.getTime() - begin.getTime();
                length = length / 1000 / 60; //convert the length from ms to minutes
                length = length - 2;
                // 1.666667 dp per minute is 100dp per hour, counted from 07:00. A start before
                // 07:00 gives a negative difference and pushes the card up into the 40dp header
                // margin.
                double constant = 1.666667; //scale factor per minute
                int finalLength = (int) (length * constant);

                // Each card is drawn one minute later and two minutes shorter than its real times
                // (see the length - 2 above), so back-to-back cards leave a gap. Example:
                // 09:00–10:00 gets an offset of (int)(121 * 1.666667) = 201dp and a height of
                // (int)(58 * 1.666667) = 96dp, ending at 297dp, while a 10:00 card starts at
                // 301dp.
                int finalMarTop = (int) ((difference + 1) * constant); //one minute offset
                RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams((int) (188 * scale + 0.5f), (int) (finalLength * scale + 0.5f));
                // The 4 in the left margin is raw pixels, not scaled by density. The top margin is
                // the 40dp header plus the start offset, each converted with scale.
                parms.setMargins(4, (int) (40 * scale + 0.5f) + (int) (finalMarTop * scale + 0.5f), 0, 0); //button has variable length, starts 4px in from the left
                btn.setLayoutParams(parms);
                btn.setTextColor(getResources().getColor(android.R.color.white));
                btn.setText(e.get("title")); //create button given the title of the event
                // The button id is the only link back to the event: the click handler and the
                // overlap pass below both reload it with getEventByID(String.valueOf(getId())).
                // Event ids must be integer strings, or Integer.valueOf throws
                // NumberFormatException.
                btn.setId(Integer.valueOf(e.get("id"))); //set the button id to the id of the matching event
                btn.setGravity(Gravity.LEFT);
                btn.setGravity(Gravity.TOP);
                btn.setOnClickListener(new View.OnClickListener() { //when any event button is clicked
                    @Override
                    public void onClick(View v) {
                        Button view = (Button) v;
                        IGDatabase db = new IGDatabase(PlanVisitActivity.this, getString(R.string.database_name));
                        // The event is reloaded from the database by button id, not taken from the
                        // list the card was built from.
                        currEvent = db.getEventByID(String.valueOf(view.getId())); //get the corresponding event from its element that was clicked, via its button id
                        db.close(); //close db connection
                        //Pop up window with event information appearing over whole screen
                        popTitle.setText(currEvent.get("title").replace("\\n", "\n"));
                        popDesc.setText(currEvent.get("description").replace("\\n", "\n"));
                        popTime.setText(currEvent.get("timestart") + " - " + currEvent.get("timeend"));
                        List<Event> myEvents = null;
                        if (currDate == 1) {
                            myEvents = myEvents1; //set which my events list will be accessed based on which date currently clicked
                        } else if (currDate == 2) {
                            myEvents = myEvents2;
                        } else if (currDate == 3) {
                            myEvents = myEvents3;
                        }

                        boolean alreadyThere = false;
                        if (myEvents != null) {
                            for (Event ev : myEvents) {
                                // The add/remove label is chosen from the list for currDate, the
                                // day the cards were drawn for.
                                if (ev.get("id").equalsIgnoreCase(currEvent.get("id"))) { //if this event is already among my events
                                    alreadyThere = true;
                                    break;
                                }
                            }
                        }
                        if (alreadyThere) {
                            popAddEvents.setText("Remove from my events"); //button text needs to say 'remove' instead of 'add' if it's already one of my events
                        } else {
                            popAddEvents.setText("Add to my events");
                        }
                        if (dimView.getVisibility() == View.GONE) { //dim the rest of the screen and pop up this current event on top
                            // Alpha is set to 0 before the overlay becomes visible, so it fades in
                            // from transparent instead of showing at once.
                            dimView.setAlpha(0.0f);
                            dimView.setVisibility(View.VISIBLE);
                            dimView.animate()
                                    .alpha(1.0f)                       //animates alpha from our set .0f   (invisible)  till 1.0f (visible)
                                    .setDuration(300)                   //sets the animation time duration
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            dimView.setVisibility(View.VISIBLE);
                                        }
                                    });
                        }
                    }
                });

                // Colour follows the category index, not the event, so all cards in a column share
                // a style, and the sixth category reuses the first.
                int k = i % 5; //5 colors for buttons, color cycles every 5 categories
                if (k == 0) {
                    // getDrawable(int, Theme) is used from Lollipop on. API 16 itself falls to
                    // setBackgroundDrawable, which still works there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        btn.setBackground(getResources().getDrawable(R.drawable.redbtn, getTheme())); //Set button background to a drawable rounded edge red square
                    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        btn.setBackground(getResources().getDrawable(R.drawable.redbtn));
                    } else {
                        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.redbtn));
                    }
                    btn.setTextColor(getResources().getColorStateList(R.color.red_color)); //Set button text color

                } else if (k == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        btn.setBackground(getResources().getDrawable(R.drawable.yellowbtn, getTheme())); //Set button background to a drawable rounded edge yellow square
                    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        btn.setBackground(getResources().getDrawable(R.drawable.yellowbtn));
                    } else {
                        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellowbtn));
                    }
                    btn.setTextColor(getResources().getColorStateList(R.color.yellow_color)); //Set button text color
                } else if (k == 2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        btn.setBackground(getResources().getDrawable(R.drawable.bluebtn, getTheme())); //Set button background to a drawable rounded edge blue square
                    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        btn.setBackground(getResources().getDrawable(R.drawable.bluebtn));
                    } else {
                        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bluebtn));
                    }
                    btn.setTextColor(getResources().getColorStateList(R.color.blue_color)); //Set button text color
                } else if (k == 3) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        btn.setBackground(getResources().getDrawable(R.drawable.purplebtn, getTheme())); //Set button background to a drawable rounded edge purple square
                    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        btn.setBackground(getResources().getDrawable(R.drawable.purplebtn));
                    } else {
                        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.purplebtn));
                    }
                    btn.setTextColor(getResources().getColorStateList(R.color.purple_color)); //Set button text color
                } else if (k == 4) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        btn.setBackground(getResources().getDrawable(R.drawable.greenbtn, getTheme())); //Set button background to a drawable rounded edge green square
                    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        btn.setBackground(getResources().getDrawable(R.drawable.greenbtn));
                    } else {
                        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.greenbtn));
                    }
                    btn.setTextColor(getResources().getColorStateList(R.color.green_color)); //Set button text color
                }
                //Check for overlaps

                List<Event> overlaps = new ArrayList<Event>();
                int overlapNum = 0;
                // Every other card in the category is compared, so each overlapping pair is found
                // twice, once from each side. Ids are compared case-insensitively to skip the card
                // itself.
                for (int s = 0; s < eventsPerCategory.size(); s++) {
                    Event e2 = eventsPerCategory.get(s);
                    if (!e2.get("id").toString().equalsIgnoreCase(e.get("id"))) {
                        boolean isTwoEventOverlapping = checkIfOverlap(
                                e.get("date") + " " + e.get("timestart"),
                                e.get("date") + " " + e.get("timeend"),
                                e2.get("date") + " " + e2.get("timestart"),
                                e2.get("date") + " " + e2.get("timeend")
                        ); //checking if they (e, e2) are overlapping
                        if (isTwoEventOverlapping) {
                            ++overlapNum; //at the end of loop there will be the number of events overlapping with this one
                            overlaps.add(e2);
                        }
                    }
                }
                dictOfOverlapCounts.put(e.get("id"), String.valueOf(overlapNum));
                dictOfOverlappingEvents.put(e.get("id"), overlaps);
                System.out.println("Event overlaps: " + overlapNum);
                //At the end of this step, we have the number of overplapping events
                //and the list of overlapping events, both keyed by this event's id


                relay.addView(btn);
                buttons.add(btn);
            }
            // This second pass runs only after every card in the category has its overlap count.
            // Choosing a card's column reads the counts of its neighbours too.
            for (Button btn : buttons) {
                System.out.println("Tag : " + btn.getId());
                Event e = db.getEventByID(String.valueOf(btn.getId()));
                // Counts are stored as Strings and parsed back. Every key was written by the loop
                // above for this category, keyed by the id the button was built from.
                int noOfOverlap = Integer.valueOf(dictOfOverlapCounts.get(e.get("id")));


                if (noOfOverlap > 0) {
                    //IF total overlaps of an event >0 then make two columns
                    //If total overlaps >1 then three columns
                    int totalOverlaps = 0;
                    if (noOfOverlap > 1) {
                        totalOverlaps = 1;
                    }
                    for (Event o : dictOfOverlappingEvents.get(e.get("id"))) {
                        int thisNoOfOvlp = Integer.valueOf(dictOfOverlapCounts.get(o.get("id"))); //add for the next list
                        if (thisNoOfOvlp > 1) {
                            totalOverlaps++;
                        }
                    }


                    // forceSlotPosition must be an integer string, or parseInt throws. With
                    // thirds: 2 and 3 pick the middle and right third, 0 or less defaults to the
                    // right third, and any other positive value stays left. With halves: 2 or 3 go
                    // right, 0 or less defaults to the right, and other positive values stay left.
                    int buttonposition = Integer.parseInt(e.get("forceSlotPosition"));
                    //offset = corresponds to columnId
                    int offset = 0;
                    if (totalOverlaps > 1) //Possible to be in 3 columns
                    {

                        if (buttonposition > 0) {
                            if (buttonposition == 2) {
                                // The offset is taken from the full card width before the width is
                                // narrowed below. At 376px (188dp at density 2.0) the thirds start
                                // at 0, 125 and 250px.
                                offset = btn.getLayoutParams().width / 3;
                            } else if (buttonposition == 3) {
                                offset = btn.getLayoutParams().width * 2 / 3;
                            }
                        } else {
                            offset = (btn.getLayoutParams().width * 2 / 3); //Move to 3rd column
                        }
                        RelativeLayout.LayoutParams relparm = (RelativeLayout.LayoutParams) btn.getLayoutParams();
                        relparm.setMargins(relparm.leftMargin + offset, relparm.topMargin, relparm.rightMargin, relparm.bottomMargin);
                        // getLayoutParams() returns the same object as relparm, so width is still
                        // the full width here. At 376px this gives 376 / 3 - 2 = 123px.
                        relparm.width = btn.getLayoutParams().width / 3 - 2; //subtract 1px from each side for the border
                        btn.setLayoutParams(relparm);

                    } else {
                        if (buttonposition > 0) //forced slot position
                        {
                            if (buttonposition == 2 || buttonposition == 3) {
                                offset = (btn.getLayoutParams().width / 2); //Move
                            }
                        } else {
                            offset = btn.getLayoutParams().width / 2; //Move to 2nd column
                        }
                        RelativeLayout.LayoutParams relparm = (RelativeLayout.LayoutParams) btn.getLayoutParams();
                        relparm.setMargins(relparm.leftMargin + offset, relparm.topMargin, relparm.rightMargin, relparm.bottomMargin);
                        // At 376px this gives 376 / 2 - 2 = 186px, after a 188px shift for the
                        // right half.
                        relparm.width = btn.getLayoutParams().width / 2 - 2; //subtract 1px from each side for the border
                        btn.setLayoutParams(relparm);
                    }

                }


            }
            //If this category has no events to show, don't add its column to the screen view
            if (eventsPerCategory != null && eventsPerCategory.size() > 0) {
                mainLayout.addView(relay); //For each event category add the relative layout  to the main layout (aka for each category, create 1 layout of events)
                mainLayout.requestLayout();
                currentEventsLayouts.add(relay); //Add the category layout to the list of layouts for the whole events plan
            }

        }
        db.close();
    }

    public void backButton(View view) {
        onBackPressed();
    }

    /**
     * Returns true when [s1, f1) and [s2, f2) share any time. All four strings use yyyy-MM-dd
     * HH:mm:ss. Any unparseable time makes the result false.
     */
    private boolean checkIfOverlap(String _s1, String _f1, String _s2, String _f2) {
        boolean doesItOverlap = false;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date s1 = df.parse(_s1);
            Date f1 = df.parse(_f1);
            Date s2 = df.parse(_s2);
            Date f2 = df.parse(_f2);
            // The comparisons are strict, so intervals that only touch, such as 09:00–10:00 and
            // 10:00–11:00, do not overlap.
            if (s1.before(f2) && s2.before(f1)) {
                doesItOverlap = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return doesItOverlap;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_plan_visit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void topButton(View view) { //Return to the main screen
        Intent intent = new Intent(PlanVisitActivity.this, MainActivity.class);
        // With CLEAR_TOP, activities above an existing MainActivity in the task, this one
        // included, are finished instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Redraws only when a different day is picked. currDate is set before setupEvents because
     * my-events mode reads it.
     */
    public void sept22(View view) { //Set up day 1 events
        if (currDate != 1) {
            clearEvents();
            currDate = 1;
            setupEvents("2016-05-11");
        }
    }

    public void sept23(View view) { //Set up day 2 events
        if (currDate != 2) {
            clearEvents();
            currDate = 2;
            setupEvents("2016-05-12");
        }
    }

    public void sept24(View view) { //Set up day 3 events
        if (currDate != 3) {
            clearEvents();
            currDate = 3;
            setupEvents("2016-05-13");
        }
    }

    /**
     * Each listed column was added to the list only after addView, so getParent is non-null here.
     */
    public void clearEvents() { //Remove all events when switching from my to all or vice versa or changing dates
        if (currentEventsLayouts != null) {
            for (RelativeLayout rl : currentEventsLayouts) {
                ((ViewGroup) rl.getParent()).removeView(rl);
            }
            currentEventsLayouts.clear();
        }
        if (buttons != null) {
            buttons.clear();
        }


    }

    /**
     * Redraws the current day in the current mode, e.g. after a starred event is removed.
     */
    public void preSetupEvents() {
        clearEvents();
        String day = "";
        if (currDate == 1) {
            day = "2016-05-11";
        } else if (currDate == 2) {
            day = "2016-05-12";
        } else if (currDate == 3) {
            day = "2016-05-13";
        }
        setupEvents(day);
    }
}
