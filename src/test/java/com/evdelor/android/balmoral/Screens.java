/*
 * insert fills one row from values given in column order, opening and closing a DBHelper each
 * time. click finds a view by its exact visible text. printed swaps System.out for an in-memory
 * buffer while a runnable runs.
 */
package com.evdelor.android.balmoral;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;

/** Test helpers: rows in the app's database, taps on labelled buttons, printed lines. */
final class Screens {
    private Screens() {
    }

    static void insert(String table, String... values) {
        Context app = RuntimeEnvironment.getApplication();
        DBHelper db = new DBHelper(app, app.getString(R.string.database_name));
        // One ? per value, so three values give ?,?,?; the count must match the table's columns or
        // SQLite rejects the insert.
        String marks = String.join(",", Collections.nCopies(values.length, "?"));
        // Values are bound as arguments, so nulls and quotes pass through unchanged; only the
        // table name is joined into the SQL.
        db.getWritableDatabase().execSQL("insert into " + table + " values (" + marks + ")", values);
        db.close();
    }

    static void click(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches substrings and ignores case, so the loop keeps only a view
        // whose text equals the label.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(label)) {
                view.performClick();
                return;
            }
        }
        // Fails the test when no view shows exactly this label.
        throw new AssertionError("No button " + label);
    }

    /** What runs in between prints to standard output. */
    static String printed(Runnable between) {
        PrintStream out = System.out;
        ByteArrayOutputStream lines = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer before it is read back.
        System.setOut(new PrintStream(lines, true));
        try {
            between.run();
        } finally {
            // The original stream is restored even when the runnable throws.
            System.setOut(out);
        }
        return lines.toString();
    }
}
