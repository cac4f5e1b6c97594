/*
 * Shows the home layout and starts one screen per public handler: the events list, the visit
 * planner or the stand list.
 */
package com.evdelor.android.balmoral;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The home screen: opens the events list, the day planner and the stand list.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * A public method taking one View is the signature a layout onClick attribute needs to reach
     * it.
     */
    public void eventsPressed(View view) {
        startActivity(new Intent(this, NewEventsActivity.class));
    }

    public void planVisitPressed(View view) {
        startActivity(new Intent(this, PlanVisitActivity.class));
    }

    public void standsPressed(View view) {
        startActivity(new Intent(this, StandsList.class));
    }
}
