/*
 * Top-level reviews response: a success code, the summary counts and the review list.
 */
package com.welravel.funnygamereviews.steamclient.entities;

import java.util.List;

public class SteamApiReviewsResponse {
    public int success;
    public QuerySummary query_summary;
    public List<Review> reviews;
}
