/*
 * Taps each home-screen button by its visible label and checks which activity the resulting intent
 * names.
 */
package com.evdelor.android.balmoral;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonStartsItsScreen() {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        String[][] buttons = {{"Events", NewEventsActivity.class.getName()},
                {"Plan your visit", PlanVisitActivity.class.getName()}, {"Stands", StandsList.class.getName()}};
        for (String[] button : buttons) {
            Screens.click(main, button[0]);
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent its own click started.
            assertEquals(button[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
