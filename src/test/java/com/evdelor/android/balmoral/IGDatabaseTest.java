/*
 * Checks IGDatabase queries against rows inserted through Screens: the date and category filters,
 * ordering by start time, null for unknown keys, and stored text with HTML entities coming back
 * decoded from get.
 */
package com.evdelor.android.balmoral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IGDatabaseTest {

    private static List<String> titles(List<Event> events) {
        List<String> titles = new ArrayList<>();
        for (Event event : events) {
            titles.add(event.get("title"));
        }
        return titles;
    }

    @Test
    public void selectsOnlyMatchingRowsInTimeOrder() {
        Screens.insert("categories", "1", "Food &amp; Drink");
        // Rows are inserted out of time order, with one in category 2 and one on the next day, so
        // both the where clauses and the order by are exercised.
        Screens.insert("events", "1", "2019-05-15", "11:00:00", "12:00:00", "Late", "", "1", "0");
        Screens.insert("events", "2", "2019-05-15", "09:00:00", "10:00:00", "Early", "", "2", "0");
        Screens.insert("events", "3", "2019-05-15", "10:00:00", "11:00:00", "Middle", "", "1", "0");
        Screens.insert("events", "4", "2019-05-16", "08:00:00", "09:00:00", "Next day", "", "1", "0");
        Screens.insert("stands", "Tom&#39;s Feeds", "A1", "Hall", "", "", "", "", "", "");
        IGDatabase db = new IGDatabase(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getString(R.string.database_name));

        // Early at 09:00, Middle at 10:00, Late at 11:00 sorted by timestart; the next-day row is
        // excluded.
        assertEquals(List.of("Early", "Middle", "Late"), titles(db.getEvents("2019-05-15")));
        // Category 1 drops Early, which belongs to category 2.
        assertEquals(List.of("Middle", "Late"), titles(db.getEventsForDateAndCategory("2019-05-15", "1")));
        assertEquals(List.of(), titles(db.getEvents("2019-05-17")));

        assertNull(db.getEventByID("99"));
        assertNull(db.getCategory("99"));
        // The client lookup is an exact match, so a prefix of the stored name finds nothing.
        assertNull(db.getStandByClient("Tom"));

        // The name was stored with an escaped ampersand and is expected back with a plain one.
        assertEquals("Food & Drink", db.getCategory("1").get("categoryName"));
        assertEquals("Tom's Feeds", db.getStands().get(0).get("Client"));
        db.close();
    }
}
