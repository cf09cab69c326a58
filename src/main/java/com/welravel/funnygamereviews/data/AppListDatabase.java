/*
 * Opens the bundled appList.db through SQLiteAssetHelper, which copies it from the app's assets,
 * and exposes the Apps table name and its column names for queries elsewhere.
 */
package com.welravel.funnygamereviews.data;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class AppListDatabase extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "appList.db";
    private static final int DATABASE_VERSION = 1;

    public static final String APPS_TABLE = "Apps";
    public static final String ID_COLUMN = "_id";
    public static final String NAME_COLUMN = "Name";
    public static final String LOGO_COLUMN = "Logo";
    public static final String TYPE_COLUMN = "Type";
    public static final String METACRITICSCORE_COLUMN = "MetacriticScore";

    public AppListDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // With a forced upgrade, a higher DATABASE_VERSION replaces the local copy with the asset
        // database instead of running upgrade scripts.
        setForcedUpgrade();
    }
}
