package com.welravel.funnygamereviews;

import android.app.Application;
import android.os.AsyncTask;

import com.welravel.funnygamereviews.data.UserDatabase;
import com.welravel.funnygamereviews.utils.AdUtils;
import com.welravel.funnygamereviews.utils.AnalyticsUtils;
import com.welravel.funnygamereviews.utils.CacheUtils;

public class FunnyGameReviewsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsUtils.prepareAnalytics(this);
        AdUtils.prepareAds(this);

        // Room refuses the main thread, so the favourited review ids are cached in the background.
        AsyncTask.execute(() -> CacheUtils.setFavouriteReviewIdList(
                UserDatabase.getInstance(this).favouritedReviewDao().getAllIds()));
    }
}
