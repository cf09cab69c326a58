/*
 * Holds one load status of the reviews list plus an optional message. The four fixed states are
 * shared constants with a null message. error builds a new FAILED state holding its text on each
 * call. Because the constructor is private, these constants and error are the only ways to get an
 * instance.
 */
package com.welravel.funnygamereviews.steamclient;

/**
 * The load state of the reviews list; an error keeps its message.
 */
public class NetworkState {
    public static final NetworkState INITIAL_LOADING = new NetworkState(Status.INITIAL_LOADING, null);
    public static final NetworkState LOADING = new NetworkState(Status.LOADING, null);
    public static final NetworkState LOADED = new NetworkState(Status.SUCCESS, null);
    public static final NetworkState NORECORD = new NetworkState(Status.NORECORD, null);

    public final Status status;
    public final String message;

    private NetworkState(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public static NetworkState error(String message) {
        return new NetworkState(Status.FAILED, message);
    }
}
