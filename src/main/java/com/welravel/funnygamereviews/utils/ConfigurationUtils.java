/*
 * Shared constants for search limits, the store link, the default review language, analytics
 * labels and ad settings.
 */
package com.welravel.funnygamereviews.utils;

public class ConfigurationUtils {
    public static final int SUGGESTION_SEARCH_LIMIT = 100;
    public static final int SEARCH_RESULT_LIMIT = 100;
    public static final String APP_MARKET_URL = "https://play.google.com/store/apps/details?id=com.welravel.funnygamereviews";

    public static final String DEFAULT_LANGUAGE = "english";

    public static final String ANALYTICS_ACTION_CATEGORY_NAME = "Action";
    public static final String ANALYTICS_SHARE_ACTION_NAME = "Share";
    public static final String ANALYTICS_FAVOURITE_ACTION_NAME = "Favourite";

    //ads
    public static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    public static final String ADMOB_INTERSTITIAL_AD_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final long ADMOB_INTERSTITIAL_PERIOD_IN_MILLIS = 5*60*1000L; // Base wait between ads, multiplied by the number of ads already shown
    /**
     * Number of consecutive failed ad loads AdUtils retries before it waits for the next ad close.
     */
    public static final int MAX_AD_REQUEST_RETRY_COUNT = 3;
}
