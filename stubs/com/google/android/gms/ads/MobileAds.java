/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served by any registry here): no ad
 * service is reached and nothing is shown on screen. Only the members that this app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
