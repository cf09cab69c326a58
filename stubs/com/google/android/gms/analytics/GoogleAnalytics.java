/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics, not served by any registry here): hits
 * are written to android.util.Log instead of being sent. Only the members that this app calls.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** configResId names the tracker's settings, such as R.xml.global_tracker. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
