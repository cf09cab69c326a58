/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics, not served by any registry here): hits
 * are written to android.util.Log instead of being sent. Only the members that this app calls.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Each hit carries the screen name set last. */
    public void send(Map<String, String> params) {
        Log.i("Analytics", "screen=" + screenName + " " + params);
    }
}
