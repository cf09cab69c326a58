/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served by any registry here): no ad
 * service is reached and nothing is shown on screen. Only the members that this app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Every request loads at once. Showing a loaded ad writes it to the log and reports it opened and closed. */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("Ads", "Interstitial ad shown: " + adUnitId);
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
