/*
 * Sends screen views and events through one lazily created analytics tracker. prepareAnalytics
 * must be called first. Until then getDefaultTracker returns null, and the tracking calls throw
 * inside their try blocks, so the hits are dropped and printed rather than crashing the app.
 */
package com.welravel.funnygamereviews.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.welravel.funnygamereviews.R;

public class AnalyticsUtils {

    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;

    public static void prepareAnalytics(Context context) {
        sAnalytics = GoogleAnalytics.getInstance(context);
    }

    /**
     * Synchronized so that concurrent first calls create only one tracker, built from the
     * global_tracker XML configuration.
     */
    private static synchronized Tracker getDefaultTracker() {
        if (sAnalytics != null && sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }

    public static void trackScreen(String screenName) {
        try {
            // The screen name is set on the tracker itself, so later hits from this tracker carry
            // it as well.
            getDefaultTracker().setScreenName(screenName);
            getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackEvent(String category, String action, String label) {
        try {
            getDefaultTracker().send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
