// Stand-in for Google Analytics' Tracker (a tracking service, not rebuilt here).
// send records the hit with the screen name that was set as one printed line; an app that
// opted out records none.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private String screenName;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        if (!analytics.appOptOut) {
            System.out.println("Analytics hit " + hit + " screen " + screenName);
        }
    }
}
