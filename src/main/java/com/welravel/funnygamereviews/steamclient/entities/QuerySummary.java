/*
 * Aggregate counts and score description returned alongside a page of reviews.
 */
package com.welravel.funnygamereviews.steamclient.entities;

public class QuerySummary {
    public int num_reviews;
    public int review_score;
    public String review_score_desc;
    public int total_positive;
    public int total_negative;
    public int total_reviews;
}
