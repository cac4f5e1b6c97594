package com.evdelor.android.balmoral;

import android.app.Activity;
import android.os.Bundle;

/**
 * The show map, opened from a stand's page.
 */
public class MapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
    }
}
