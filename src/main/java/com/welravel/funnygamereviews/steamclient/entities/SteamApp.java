/*
 * App details wrapper: a success flag plus that app's data payload.
 */
package com.welravel.funnygamereviews.steamclient.entities;

public class SteamApp {
    public boolean success;
    public SteamAppData data;
}
