/*
 * Keeps the ids of favourited reviews in a static in-memory list, so rows can show liked state
 * without a database query. The list is created empty on first access, and the setter replaces it
 * wholesale. Add does not check for duplicates.
 */
package com.welravel.funnygamereviews.utils;

import java.util.ArrayList;
import java.util.List;

public class CacheUtils {
    private static List<Long> favouriteReviewIdList;

    public static List<Long> getFavouriteReviewIdList() {
        if (favouriteReviewIdList == null) {
            favouriteReviewIdList = new ArrayList<>();
        }
        return favouriteReviewIdList;
    }

    public static void setFavouriteReviewIdList(List<Long> favouriteReviewIdList) {
        CacheUtils.favouriteReviewIdList = favouriteReviewIdList;
    }

    public static void addToFavouriteReviewIdList(Long id) {
        getFavouriteReviewIdList().add(id);
    }

    public static void removeFromFavouriteReviewIdList(Long id) {
        // Passing a Long selects List.remove(Object), which removes the first equal value, not an
        // index.
        getFavouriteReviewIdList().remove(id);
    }

    public static boolean isReviewLiked(Long reviewId) {
        return getFavouriteReviewIdList().contains(reviewId);
    }
}
