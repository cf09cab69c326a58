/*
 * Calls the Retrofit API synchronously against the server that TestSupport starts and checks how
 * the JSON maps onto entities. Reviews are paged by offset: offset 0 gives reviews 1 to 20, and
 * offset 20 starts at review 21. App detail answers are maps keyed by the id string; an unknown id
 * maps to success false with no data.
 */
package com.welravel.funnygamereviews;

import com.welravel.funnygamereviews.steamclient.RetrofitClient;
import com.welravel.funnygamereviews.steamclient.entities.Review;
import com.welravel.funnygamereviews.steamclient.entities.SteamApiReviewsResponse;
import com.welravel.funnygamereviews.steamclient.entities.SteamApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SteamClientTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startSteamStore();
    }

    @Test
    public void reviewsPageMapsIntoEntitiesAndNextOffsetGivesNextReviews() throws Exception {
        // execute blocks until the answer arrives and does not use the callback executor, so no
        // main-looper idling is needed.
        SteamApiReviewsResponse first = RetrofitClient.getInstance().getApi().getReviews(440, 0, "english").execute().body();
        assertEquals(1, first.success);
        List<Review> reviews = first.reviews;
        assertEquals(20, reviews.size());
        Review review = reviews.get(0);
        assertEquals(1, review.recommendationid);
        assertEquals("76561198000000001", review.author.steamid);
        // playtime_forever is in minutes; ReviewsActivityTest shows this 90 as 1.5 hours.
        assertEquals(90, review.author.playtime_forever);
        assertEquals(9999, review.votes_funny);
        // timestamp_created is in seconds.
        assertEquals(1500086400L, review.timestamp_created);
        // The review body arrives raw, with bold tags and a CRLF line break. The rows in
        // ReviewsActivityTest show it converted.
        assertEquals("[b]Review 1[/b]\r\nline two", review.review);

        List<Review> next = RetrofitClient.getInstance().getApi().getReviews(440, 20, "english").execute().body().reviews;
        assertEquals(20, next.size());
        assertEquals(21, next.get(0).recommendationid);
    }

    @Test
    public void appDetailForKnownAndUnknownId() throws Exception {
        SteamApp app = RetrofitClient.getInstance().getApi().getAppDetail(440).execute().body().get("440");
        assertTrue(app.success);
        assertEquals(440, app.data.steam_appid);
        assertEquals("Team Fortress 2", app.data.name);
        // header_image starts with the test server's own URL, so loading the image also goes to
        // that server.
        assertTrue(app.data.header_image.startsWith(TestSupport.server.getUrl()));

        // The unknown id still gets an entry under its key; only success and data show that it is
        // unknown.
        Map<String, SteamApp> unknown = RetrofitClient.getInstance().getApi().getAppDetail(999).execute().body();
        assertFalse(unknown.get("999").success);
        assertNull(unknown.get("999").data);
    }
}
