package com.welravel.funnygamereviews.steamclient;

/**
 * Load states of a review request
 */
public enum Status {

    INITIAL_LOADING,
    LOADING,
    SUCCESS,
    FAILED,
    /**
     * NORECORD means the request finished but returned no reviews.
     */
    NORECORD;
}
