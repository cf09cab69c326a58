/*
 * Manages one shared interstitial ad and spaces out its display with a growing interval.
 * prepareAds must run first: it initialises the ads SDK, resets the counters, creates the ad,
 * attaches a listener and starts the first load. The listener reloads after every close and
 * retries failed loads a limited number of times. showAd shows the ad only if it is already loaded
 * and enough time has passed.
 */
package com.welravel.funnygamereviews.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdUtils {
    private static InterstitialAd interstitialAd;
    /**
     * Wall-clock milliseconds of the last show, or 0 before the first one.
     */
    private static long adShowTime;
    private static int currentAdShowCount;
    private static int adRequestRetryCount;

    public static void prepareAds(Context context) {
        MobileAds.initialize(context, ConfigurationUtils.ADMOB_APP_ID);

        currentAdShowCount = 0;
        adShowTime = 0;

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(ConfigurationUtils.ADMOB_INTERSTITIAL_AD_ID);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                requestAd();
                // Reset after each close so the next load gets the full retry allowance again.
                adRequestRetryCount = 0;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // With a limit of 3, the fourth consecutive failure stops retrying until the next
                // close resets the count.
                if (adRequestRetryCount < ConfigurationUtils.MAX_AD_REQUEST_RETRY_COUNT) {
                    adRequestRetryCount++;
                    requestAd();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        requestAd();
    }

    public static void requestAd() {
        // Exceptions, including a null interstitialAd before prepareAds has run, are printed and
        // ignored.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAd() {

        long currentTime = System.currentTimeMillis();
        // The wait grows with each ad shown. With adShowTime 0 the first loaded ad shows
        // immediately. After a show at time T with count 1, the next ad waits until T plus 10
        // minutes; after the second show, T2 plus 15 minutes.
        long nextAdShowTime = adShowTime + (currentAdShowCount + 1) * ConfigurationUtils.ADMOB_INTERSTITIAL_PERIOD_IN_MILLIS;

        boolean isTimeToShowAd = currentTime > nextAdShowTime;

        // An ad that is not loaded yet is skipped rather than waited for; a later call can show it
        // once the pending load finishes.
        if (isTimeToShowAd && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            adShowTime = System.currentTimeMillis();
            currentAdShowCount++;
        }
    }
}
