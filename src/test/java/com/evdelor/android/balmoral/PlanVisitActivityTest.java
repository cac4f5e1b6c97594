/*
 * Checks the day planner grid. There is one column per category, and each event card is placed by
 * start time and sized by duration. Overlapping events share a column, and the day buttons rebuild
 * the grid. The tests also cover the card popup, adding to and removing from the myEvents1
 * preference, the calendar intent, and a line printed on resume. Rows are seeded in data, but each
 * test calls open itself so it can set preferences first.
 */
package com.evdelor.android.balmoral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlanVisitActivityTest {
    /**
     * Kept so a test can drive further lifecycle steps after setup, as resumeSendsTheScreenView
     * does.
     */
    private ActivityController<PlanVisitActivity> controller;
    private PlanVisitActivity activity;

    @Before
    public void data() {
        Screens.insert("categories", "1", "Livestock");
        Screens.insert("categories", "2", "Equestrian");
        Screens.insert("events", "1", "2016-05-11", "09:00:00", "10:00:00", "Dairy judging", "Main ring", "1", "1");
        Screens.insert("events", "2", "2016-05-11", "09:30:00", "10:30:00", "Shearing", "", "1", "2");
        Screens.insert("events", "3", "2016-05-11", "13:00:00", "14:00:00", "Parade", "", "1", "0");
        Screens.insert("events", "4", "2016-05-11", "12:00:00", "13:00:00", "Jumping", "", "2", "1");
        Screens.insert("events", "5", "2016-05-11", "12:00:00", "13:00:00", "Dressage", "", "2", "2");
        Screens.insert("events", "6", "2016-05-11", "12:30:00", "13:30:00", "Carriages", "", "2", "3");
        Screens.insert("events", "7", "2016-05-12", "10:00:00", "11:00:00", "Pony games", "", "2", "0");
    }

    private void open() {
        // setup takes the activity through create, start and resume and makes its window visible.
        controller = Robolectric.buildActivity(PlanVisitActivity.class).setup();
        activity = controller.get();
    }

    private RelativeLayout.LayoutParams card(int eventId) {
        // Cards are looked up inside the layal grid by using the event id as the view id.
        return (RelativeLayout.LayoutParams) activity.findViewById(R.id.layal).findViewById(eventId).getLayoutParams();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tapCard(int eventId) {
        activity.findViewById(R.id.layal).findViewById(eventId).performClick();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper for a second lets work posted with a delay run before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void cardsStandInTheirColumnsByTime() {
        open();
        // Column headings are the category names in id order.
        assertEquals(List.of("Livestock", "Equestrian"), List.of(text(R.id.cat1), text(R.id.cat2)));
        View parade = activity.findViewById(R.id.layal).findViewById(3);
        assertEquals("Parade", ((TextView) parade).getText().toString());
        // The column containers sit at left 64 for Livestock and 264 for Equestrian, 200 apart.
        assertEquals(64, ((RelativeLayout.LayoutParams) ((View) parade.getParent()).getLayoutParams()).leftMargin);
        assertEquals(264, ((RelativeLayout.LayoutParams) ((View) activity.findViewById(4).getParent()).getLayoutParams()).leftMargin);
        // Parade, alone from 13:00 to 14:00, is expected at inset 4 with full width 188 and a
        // one-hour height of 96.
        assertEquals(List.of(4, 40 + 601, 188, 96), List.of(card(3).leftMargin, card(3).topMargin, card(3).width, card(3).height));
    }

    @Test
    public void overlappingCardsShareTheirColumn() {
        open();
        // Dairy judging from 09:00 to 10:00 overlaps Shearing from 09:30 to 10:30, so each card
        // gets width 92 and Shearing starts at 98, beside Dairy judging.
        assertEquals(List.of(4, 92, 98, 92), List.of(card(1).leftMargin, card(1).width, card(2).leftMargin, card(2).width));
        // Three overlapping equestrian events, at 12:00, 12:00 and 12:30, split the column three
        // ways: lefts 4, 66 and 129, with width 60.
        assertEquals(List.of(4, 66, 129, 60), List.of(card(4).leftMargin, card(5).leftMargin, card(6).leftMargin, card(6).width));
    }

    @Test
    public void dayButtonRedrawsTheGrid() {
        open();
        // The button labelled with the second day rebuilds the grid, so card 7 exists and card 1
        // is gone.
        Screens.click(activity, "12 May");
        assertNotNull(activity.findViewById(R.id.layal).findViewById(7));
        assertNull(activity.findViewById(R.id.layal).findViewById(1));
    }

    @Test
    public void cardOpensItsPopup() {
        open();
        tapCard(1);
        // The popup shows over the dim_view overlay, and its time keeps the stored seconds.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dim_view).getVisibility());
        assertEquals(List.of("Dairy judging", "09:00:00 - 10:00:00", "Main ring"),
                List.of(text(R.id.popTitle), text(R.id.popTime), text(R.id.popDesc)));
    }

    @Test
    public void myEventsShowsOnlyTheAddedCards() {
        open();
        tapCard(1);
        // Adding stores the id in myEvents1, shows a toast and hides the overlay.
        tap(R.id.popAddEvents);
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity).getString("myEvents1", ""));
        assertEquals("Event Added to My Events", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.dim_view).getVisibility());

        // btn_1 limits the grid to added cards, so card 1 shows and card 2 does not; btn_2 shows
        // card 2 again.
        tap(R.id.btn_1);
        assertNotNull(activity.findViewById(1));
        assertNull(activity.findViewById(2));
        tap(R.id.btn_2);
        assertNotNull(activity.findViewById(2));
    }

    @Test
    public void removeTakesOutThatIdAlone() {
        // Preferences are written before open so the activity reads them at start; commit writes
        // them synchronously.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("myEvents1", "1,2,13").commit();
        open();
        tapCard(1);
        // An id already stored switches the popup button to its remove label.
        assertEquals("Remove from my events", text(R.id.popAddEvents));
        tap(R.id.popAddEvents);
        // Removing 1 from 1,2,13 must leave 2,13: whole comma-separated ids are compared, so the 1
        // inside 13 survives.
        assertEquals("2,13", PreferenceManager.getDefaultSharedPreferences(activity).getString("myEvents1", ""));
    }

    @Test
    public void addToCalendarEditsTheEvent() {
        open();
        tapCard(2);
        tap(R.id.popAddCal);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        // Months count from zero, so 4 is the fifth month. The extras are expected as local-time
        // milliseconds for 09:30 and 10:30, the times of event 2.
        assertEquals(new GregorianCalendar(2016, 4, 11, 9, 30).getTimeInMillis(), intent.getLongExtra("beginTime", 0));
        assertEquals(new GregorianCalendar(2016, 4, 11, 10, 30).getTimeInMillis(), intent.getLongExtra("endTime", 0));
        assertEquals("Shearing", intent.getStringExtra("title"));
    }

    @Test
    public void resumeSendsTheScreenView() {
        open();
        controller.pause();
        // Pausing first makes resume run onResume again, and the output captured during that call
        // must include the screen name.
        assertTrue(Screens.printed(controller::resume).contains("Plan Visit Page"));
    }
}
