/*
 * One review from the reviews response, with its author, text, timestamps, vote counts and
 * purchase flags; isLiked is an extra per-item flag for the list.
 */
package com.welravel.funnygamereviews.steamclient.entities;

public class Review {
    public long recommendationid;
    public Author author;
    public String language;
    public String review;
    public long timestamp_created;
    public long timestamp_updated;
    public boolean voted_up;
    public int votes_up;
    public int votes_funny;
    public float weighted_vote_score;
    public int comment_count;
    public boolean steam_purchase;
    public boolean received_for_free;
    public boolean written_during_early_access;
    public boolean isLiked;
}
