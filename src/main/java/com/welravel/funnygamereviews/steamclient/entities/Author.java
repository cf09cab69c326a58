/*
 * Plain data holder for the reviewer details nested inside each Review.
 */
package com.welravel.funnygamereviews.steamclient.entities;

public class Author {
    public String steamid;
    public int num_games_owned;
    public int num_reviews;
    public int playtime_forever;
    public int playtime_last_two_weeks;
    public long last_played;
}
