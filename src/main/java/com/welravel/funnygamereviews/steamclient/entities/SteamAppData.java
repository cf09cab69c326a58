/*
 * Identifier, display name and header image address for one game.
 */
package com.welravel.funnygamereviews.steamclient.entities;

public class SteamAppData {
    public int steam_appid;
    public String name;
    public String header_image;
}
