/*
 * Exercises the stand list, its A-Z side selector, the autocomplete search, and the stand page,
 * which finds its row by the client name passed as the id extra. For the stand page it checks
 * which rows are hidden when a column is empty or null and the intent each row starts. Three
 * stands are seeded before every test.
 */
package com.evdelor.android.balmoral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StandsTest {

    @Before
    public void stands() {
        // The phone value is padded with spaces. The label keeps the leading space, while the call
        // intent is expected to carry the value trimmed.
        Screens.insert("stands", "Tractor World", "M1", "Machinery Row", " 028 9000 0004 ", "Unit 3", "Dromore Road",
                "Hillsborough", "hello@tractorworld.example", "tractorworld.example");
        Screens.insert("stands", "Country Kitchen", "F7", "Food Hall", "028 9000 0003", "5 Mill Lane", "", "", "", "");
        Screens.insert("stands", "Agri Supplies", "A12", "Main Hall", "028 9000 0001", "1 Market Street", "", "", "",
                "https://agri.example");
    }

    private static StandForm form(String client) {
        // The client name in the id extra selects which stand row the page shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StandForm.class).putExtra("id", client);
        return Robolectric.buildActivity(StandForm.class, intent).setup().get();
    }

    private static String text(StandForm form, int id) {
        // Trimming drops trailing padding, so assertions do not depend on it.
        return ((TextView) form.findViewById(id)).getText().toString().trim();
    }

    private static Intent tap(StandForm form, int id) {
        form.findViewById(id).performClick();
        // Returns the intent the tap started and removes it, so the next tap reads only its own.
        return shadowOf(form).getNextStartedActivity();
    }

    @Test
    public void listIsAlphabeticalAndSideSelectorMovesIt() {
        // Stands named B to Z, with Agri Supplies for A, give every letter of the selector at
        // least one entry.
        for (char letter = 'B'; letter <= 'Z'; letter++) {
            Screens.insert("stands", letter + " Stand", "", "", "", "", "", "", "", "");
        }
        StandsList activity = Robolectric.setupActivity(StandsList.class);
        ListView list = activity.findViewById(R.id.list_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            names.add((String) list.getItemAtPosition(i));
        }
        // Clients sort alphabetically. C Stand comes before Country Kitchen because a space sorts
        // before a letter.
        assertEquals(List.of("Agri Supplies", "B Stand", "C Stand", "Country Kitchen"), names);

        View side = activity.findViewById(R.id.side_selector);
        long now = SystemClock.uptimeMillis();
        // A touch at 3.5 twenty-sixths of the height lands in section 3, since SideSelector
        // truncates 3.5 to 3; section 3 is D.
        side.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, side.getHeight() * 3.5f / 26, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The list is expected to be scrolled so that D Stand is the first visible row.
        assertEquals("D Stand", list.getItemAtPosition(list.getFirstVisiblePosition()));
    }

    @Test
    public void listAndSuggestionOpenTheStand() throws InterruptedException {
        StandsList activity = Robolectric.buildActivity(StandsList.class).setup().windowFocusChanged(true).get();
        ListView list = activity.findViewById(R.id.list_view);
        // Position 1 is Country Kitchen, second of the three stands alphabetically, and its client
        // name travels in the id extra.
        list.performItemClick(null, 1, 1);
        assertEquals("Country Kitchen", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));

        AutoCompleteTextView search = activity.findViewById(R.id.autocomplete_country);
        search.requestFocus();
        search.setText("Trac");
        // The filter runs off the main thread, so the loop waits up to 200 times 10 ms for the
        // adapter to hold the single match.
        for (int i = 0; i < 200 && search.getAdapter().getCount() != 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        search.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing Down and then Enter picks the first suggestion, as a keyboard user would.
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER}) {
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StandForm.class.getName(), intent.getComponent().getClassName());
        assertEquals("Tractor World", intent.getStringExtra("id"));
    }

    @Test
    public void formShowsTheStandsRows() {
        StandForm form = form("Tractor World");
        // Each row carries its label prefix. The phone row keeps the padded value's leading space
        // after the label, and the address joins the three address columns with commas.
        assertEquals(List.of("Tractor World", "Stand: M1", "Area: Machinery Row", "Phone:  028 9000 0004",
                        "Address: Unit 3, Dromore Road, Hillsborough", "Email: hello@tractorworld.example",
                        "Website: tractorworld.example"),
                List.of(text(form, R.id.description), text(form, R.id.description3), text(form, R.id.description2),
                        text(form, R.id.description6), text(form, R.id.description4), text(form, R.id.description5),
                        text(form, R.id.description7)));

        StandForm kitchen = form("Country Kitchen");
        // Empty email and website values hide their rows.
        assertEquals(View.GONE, kitchen.findViewById(R.id.description5).getVisibility());
        assertEquals(View.GONE, kitchen.findViewById(R.id.description7).getVisibility());

        // Null area and phone values hide their rows, just as empty strings do.
        Screens.insert("stands", "Seed Merchants", "S4", null, null, "2 Quay Street", "", "", "seeds@example", "");
        StandForm seeds = form("Seed Merchants");
        assertEquals(View.GONE, seeds.findViewById(R.id.description2).getVisibility());
        assertEquals(View.GONE, seeds.findViewById(R.id.description6).getVisibility());
        assertEquals("Email: seeds@example", text(seeds, R.id.description5));
    }

    @Test
    public void rowsCallShowAndMail() {
        StandForm form = form("Tractor World");
        Intent call = tap(form, R.id.description6);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent carries the phone value without its padding.
        assertEquals("tel:028 9000 0004", call.getData().toString());
        Intent address = tap(form, R.id.description4);
        assertEquals(Intent.ACTION_VIEW, address.getAction());
        // The three address parts are joined and URL-encoded into a web search query.
        assertEquals("http://www.google.com/#q=Unit%203%2C%20Dromore%20Road%2C%20Hillsborough", address.getData().toString());
        Intent chooser = tap(form, R.id.description5);
        // Email goes through a chooser that wraps an ACTION_SEND intent, with the address in
        // EXTRA_EMAIL.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(List.of(Intent.ACTION_CHOOSER, Intent.ACTION_SEND, "hello@tractorworld.example"),
                List.of(chooser.getAction(), mail.getAction(), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]));
        assertEquals("http://tractorworld.example", tap(form, R.id.description7).getData().toString());
        assertEquals("https://agri.example", tap(form("Agri Supplies"), R.id.description7).getData().toString());
    }

    @Test
    public void mapButtonOpensTheMap() {
        StandForm form = form("Agri Supplies");
        Screens.click(form, "Map");
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the map screen from the started intent to check that its content view is shown.
        assertTrue(Robolectric.buildActivity(MapActivity.class, intent).setup().get().findViewById(android.R.id.content).isShown());
    }
}
