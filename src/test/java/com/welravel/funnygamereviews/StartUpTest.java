/*
 * Checks two start-up paths. Application.onCreate must refill the liked-review cache from the user
 * database in the background. After prepareAds, a second ad right after the first must be
 * suppressed. tearDown closes the user database after each test.
 */
package com.welravel.funnygamereviews;

import com.welravel.funnygamereviews.data.UserDatabase;
import com.welravel.funnygamereviews.steamclient.entities.FavouritedReview;
import com.welravel.funnygamereviews.utils.AdUtils;
import com.welravel.funnygamereviews.utils.CacheUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static com.welravel.funnygamereviews.TestSupport.inBackground;
import static com.welravel.funnygamereviews.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.closeUserDatabase();
    }

    @Test
    public void favouriteStoredBeforeARestartIsLikedAfterIt() throws Exception {
        FavouritedReview review = new FavouritedReview();
        review.recommendationid = 77;
        inBackground(() -> {
            UserDatabase.getInstance(RuntimeEnvironment.getApplication()).favouritedReviewDao().insert(review);
            return null;
        });
        // Clearing the cache after the insert means only the background load started by onCreate
        // can mark review 77 as liked.
        CacheUtils.setFavouriteReviewIdList(null);

        // Calling onCreate again repeats the start-up work, including the background read of every
        // favourited id.
        RuntimeEnvironment.getApplication().onCreate();
        waitFor(() -> CacheUtils.isReviewLiked(77L));
    }

    @Test
    public void secondAdRightAfterTheFirstIsNotShown() {
        AdUtils.prepareAds(RuntimeEnvironment.getApplication());
        AdUtils.showAd();
        // The first showAd writes one log line under the "Ads" tag; the immediate second call must
        // add none.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        AdUtils.showAd();
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
    }
}
