/*
 * Retrofit interface for two Steam endpoints. getAppDetail fetches one app's details, and the body
 * is deserialized as a map from string keys to SteamApp. getReviews fetches a page of reviews for
 * an app, starting at a given offset and in a given language. Its URL fixes the funny filter, 20
 * reviews per page, and all review and purchase types; this 20 matches the step that
 * ReviewItemDataSource adds to the offset.
 */
package com.welravel.funnygamereviews.steamclient;

import com.welravel.funnygamereviews.steamclient.entities.SteamApiReviewsResponse;
import com.welravel.funnygamereviews.steamclient.entities.SteamApp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Api {
    @GET("api/appdetails")
    Call<Map<String, SteamApp>> getAppDetail(@Query("appids") int steamAppId);

    /**
     * app_id fills the path segment, while start_offset and language are appended to the fixed
     * query string already in the URL.
     */
    @GET("appreviews/{app_id}?json=1&filter=funny&num_per_page=20&review_type=all&purchase_type=all")
    Call<SteamApiReviewsResponse> getReviews(@Path("app_id") int steamAppId ,
                                             @Query("start_offset") int startIndex,
                                             @Query("language") String language);
}
