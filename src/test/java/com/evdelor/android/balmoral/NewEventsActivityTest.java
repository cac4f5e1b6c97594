/*
 * Drives the events screen over three categories and three events on two days. It covers list
 * order and formatting, the day buttons, text search, the category filter panel and Back handling,
 * starring into shared preferences, the detail popup, and the calendar and home intents. Every
 * test starts with rows seeded in open and a fully set-up activity. Rows are read by asking the
 * list's adapter for views instead of scrolling.
 */
package com.evdelor.android.balmoral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewEventsActivityTest {
    /**
     * Set up again by open before every test.
     */
    private NewEventsActivity activity;
    private ListView list;

    @Before
    public void open() {
        Screens.insert("categories", "1", "Livestock");
        Screens.insert("categories", "2", "Food");
        Screens.insert("categories", "3", "Music");
        Screens.insert("events", "1", "2019-05-15", "10:00:00", "11:00:00", "Pig judging", "All breeds", "1", "0");
        // The description holds a literal backslash followed by n, not a newline: the popup shows
        // it unchanged, while the calendar intent is expected to carry a real line break.
        Screens.insert("events", "2", "2019-05-15", "09:00:00", "09:45:00", "Cheese tasting", "Farmhouse\\ncheeses", "2", "0");
        Screens.insert("events", "3", "2019-05-16", "13:00:00", "14:00:00", "Folk music", "Bandstand", "3", "0");
        activity = Robolectric.setupActivity(NewEventsActivity.class);
        list = activity.findViewById(R.id.list_view);
    }

    /** The titles of the rows below the search header. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Position 0 is the search header, so counting starts at 1.
        for (int i = 1; i < adapter.getCount(); i++) {
            titles.add(((TextView) row(i).findViewById(R.id.titleTV)).getText().toString());
        }
        return titles;
    }

    private View row(int position) {
        // Asking the adapter for a new view with no convertView keeps the result independent of
        // which rows are on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String myEvents() {
        // Starred event ids are kept under myEvents in the default shared preferences; the empty
        // string means none.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("myEvents", "");
    }

    @Test
    public void listsTheFirstDayInTimeOrder() {
        // Cheese tasting at 09:00 comes before Pig judging at 10:00, and the second day's Folk
        // music is absent.
        assertEquals(List.of("Cheese tasting", "Pig judging"), titles());
        View row = row(1);
        // Times are shown as hours and minutes, without the stored seconds.
        assertEquals("09:00 - 09:45", ((TextView) row.findViewById(R.id.timeTV)).getText().toString());
        TextView category = row.findViewById(R.id.catTV);
        assertEquals("Food", category.getText().toString());
        // The category label of a category-2 event takes the catTwo colour.
        assertEquals(activity.getColor(R.color.catTwo), category.getCurrentTextColor());
    }

    @Test
    public void dayButtonShowsThatDay() {
        // date2 switches to the second day, which has only one event.
        activity.findViewById(R.id.date2).performClick();
        assertEquals(List.of("Folk music"), titles());
    }

    @Test
    public void searchMatchesTitleOrDescriptionInAnyCase() {
        EditText search = activity.findViewById(R.id.inputSearch);
        // FARMHOUSE appears only in Cheese tasting's description and in a different case, so the
        // search matches descriptions and ignores case.
        search.setText("FARMHOUSE");
        assertEquals(List.of("Cheese tasting"), titles());
        search.setText("pig");
        assertEquals(List.of("Pig judging"), titles());
    }

    @Test
    public void filterPanelChoosesACategoryAndBackClosesItFirst() {
        Screens.click(activity, "Filter");
        View panel = activity.findViewById(R.id.filterView);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ListView filters = activity.findViewById(R.id.filter_list_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < filters.getAdapter().getCount(); i++) {
            View item = filters.getAdapter().getView(i, null, filters);
            names.add(((TextView) item.findViewById(R.id.titleCatTV)).getText().toString());
        }
        // The filter list starts with an All entry, followed by the categories in id order.
        assertEquals(List.of("All", "Livestock", "Food", "Music"), names);

        // Position 1 is the first category after All, Livestock. Picking it closes the panel and
        // leaves only that category's event.
        filters.performItemClick(null, 1, 1);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(List.of("Pig judging"), titles());

        Screens.click(activity, "Filter");
        // With the panel open, Back only closes the panel; the activity finishes only on a second
        // Back.
        Screens.click(activity, "Back");
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());
        Screens.click(activity, "Back");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowStarTogglesMyEventsAndStarButtonShowsThem() {
        row(1).findViewById(R.id.rowStarButtonBackground).performClick();
        // Row 1 is Cheese tasting, id 2. A second tap on its star removes the id and leaves an
        // empty string.
        assertEquals("2", myEvents());
        row(1).findViewById(R.id.rowStarButtonBackground).performClick();
        assertEquals("", myEvents());

        // Row 2 is Pig judging, id 1, so the star filter then lists only that event.
        row(2).findViewById(R.id.rowStarButtonBackground).performClick();
        activity.findViewById(R.id.starFilterBtn).performClick();
        assertEquals(List.of("Pig judging"), titles());
    }

    @Test
    public void rowOpensThePopupAndDoneHidesIt() {
        // Position 1 is Cheese tasting, the first event below the header.
        list.performItemClick(row(1), 1, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.popupView).getVisibility());
        // The popup date is expected as abbreviated weekday, day of month and abbreviated month.
        assertEquals(List.of("Cheese tasting", "Wed, 15 May", "09:00 - 09:45", "Food", "Farmhouse\\ncheeses"),
                List.of(text(R.id.popupTV), text(R.id.popDateTV), text(R.id.popTimeTV), text(R.id.popCatTV),
                        text(R.id.popDescTV)));
        activity.findViewById(R.id.popDoneBtn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.popupView).getVisibility());
    }

    @Test
    public void addToCalendarEditsTheEvent() {
        list.performItemClick(row(1), 1, 1);
        activity.findViewById(R.id.popAddCalBtn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        // GregorianCalendar months count from zero, so 4 is the fifth month. The extras are
        // expected as local-time milliseconds for 09:00 and 09:45.
        assertEquals(new GregorianCalendar(2019, 4, 15, 9, 0).getTimeInMillis(), intent.getLongExtra("beginTime", 0));
        assertEquals(new GregorianCalendar(2019, 4, 15, 9, 45).getTimeInMillis(), intent.getLongExtra("endTime", 0));
        assertEquals("Cheese tasting", intent.getStringExtra("title"));
        // Here the stored backslash-n is expected as a real newline.
        assertEquals("Farmhouse\ncheeses", intent.getStringExtra("description"));
    }

    @Test
    public void topGoesBackToMainActivity() {
        Screens.click(activity, "Top");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP makes the return home reuse an existing MainActivity and drop
        // the screens above it, rather than stacking a new copy.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
