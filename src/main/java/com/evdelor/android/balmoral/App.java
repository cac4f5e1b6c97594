/*
 * Application subclass whose only work is building one analytics tracker on first request and
 * handing that same tracker to every later caller.
 */
package com.evdelor.android.balmoral;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class App extends Application {
    private Tracker mTracker;
    public static boolean isUpdating = false;

    @Override
    public void onCreate(){
        super.onCreate();
    }

    /**
     * Synchronized so two threads asking at once cannot each build a tracker; opt-out is cleared
     * before the tracker is created from its XML configuration.
     */
    public synchronized Tracker getDefaultTracker(){
        if (mTracker == null){
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            GoogleAnalytics.getInstance(this).setAppOptOut(false);
            mTracker = analytics.newTracker(R.xml.old_global_tracker);
        }
        return mTracker;
    }
}
