// Stand-in for Google Analytics' GoogleAnalytics (a tracking service, not rebuilt here).
// Nothing is sent anywhere: its trackers only print the hits they are given.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    boolean appOptOut;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(this);
    }
}
