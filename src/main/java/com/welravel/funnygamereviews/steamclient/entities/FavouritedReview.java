/*
 * Room entity storing one favourited review as its own row, with the game, text and reviewer
 * fields that a favourites list row displays.
 */
package com.welravel.funnygamereviews.steamclient.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class FavouritedReview {
    /**
     * Room generates this key on insert, so a new object can leave it at 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int id;
    public long recommendationid;
    public int gameId;
    public String gameName;
    public String review;
    /**
     * Seconds since the epoch; the view holder multiplies by 1000 before formatting it as a date.
     */
    public long timestamp_created;
    public String userSteamid;
    public int userPlayTime;
}
