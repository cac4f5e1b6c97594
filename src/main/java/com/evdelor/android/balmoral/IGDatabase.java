/*
 * Reads events, categories and stands with SQL. Each public method passes a row constructor, the
 * statement and its bound arguments to query, which turns every cursor row into one item. Key
 * lookups pass that list to first, so a missing key gives null rather than an exception.
 */
package com.evdelor.android.balmoral;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The show's events, categories and stands, read from the tables DBHelper creates. Lists are
 * empty and single items null where no row matches.
 */
public class IGDatabase extends DBHelper {

    public IGDatabase(Context context, String databaseName) {
        super(context, databaseName);
    }

    public ArrayList<Event> getEvents(String date) {
        return query(Event::new, "select * from events where date = ? order by timestart", date);
    }

    public ArrayList<Event> getEventsForDateAndCategory(String date, String categoryId) {
        return query(Event::new, "select * from events where date = ? and category = ? order by timestart", date, categoryId);
    }

    public Event getEventByID(String id) {
        return first(query(Event::new, "select * from events where id = ?", id));
    }

    public ArrayList<EventCategory> getEventCategorys() {
        // Casting id to integer sorts numerically, so id 10 follows 9 instead of following 1 as
        // text order would.
        return query(EventCategory::new, "select * from categories order by cast(id as integer)");
    }

    public EventCategory getCategory(String id) {
        return first(query(EventCategory::new, "select * from categories where id = ?", id));
    }

    public ArrayList<Stand> getStands() {
        // Ordering with collate nocase ignores letter case, so lowercase client names sort among
        // capitalised ones.
        return query(Stand::new, "select * from stands order by Client collate nocase");
    }

    public Stand getStandByClient(String clientName) {
        return first(query(Stand::new, "select * from stands where Client = ?", clientName));
    }

    /** Makes one item from the cursor's current row (java.util.function needs API 24). */
    private interface RowReader<T> {
        T read(Cursor c);
    }

    /**
     * Each call builds a new list, which is empty when no row matches. The cursor is closed in
     * finally even when a row reader throws.
     */
    private <T> ArrayList<T> query(RowReader<T> item, String sql, String... args) {
        ArrayList<T> items = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                items.add(item.read(c));
            }
        } finally {
            c.close();
        }
        return items;
    }

    /**
     * When several rows match, the first in the query's order wins.
     */
    private static <T> T first(ArrayList<T> items) {
        return items.isEmpty() ? null : items.get(0);
    }
}
