/*
 * Declares the Room operations on the FavouritedReview table: inserting and deleting favourites, a
 * paged source of all favourites newest first, the list of favourited recommendation ids and the
 * row count.
 */
package com.welravel.funnygamereviews.data;

import android.arch.paging.DataSource;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.welravel.funnygamereviews.steamclient.entities.FavouritedReview;

import java.util.List;

@Dao
public interface FavouritedReviewDao {
    @Insert
    void insert(FavouritedReview... favouritedReview);

    @Delete
    void delete(FavouritedReview favouritedReview);

    /**
     * Removes every row with this recommendationid, matching on the review id rather than the
     * table's own _id.
     */
    @Query("DELETE FROM favouritedreview WHERE recommendationid = :recommendationid")
    void deleteByReviewId(long recommendationid);

    /**
     * _id is an autoincrement key, so ordering by it descending puts the most recently inserted
     * favourite first.
     */
    @Query("SELECT * FROM FavouritedReview ORDER BY _id DESC")
    DataSource.Factory<Integer, FavouritedReview> favouriteReviews();

    @Query("SELECT recommendationid FROM FavouritedReview")
    List<Long> getAllIds();

    @Query("SELECT COUNT(*) FROM FavouritedReview")
    Integer favouriteReviewsCount();
}
