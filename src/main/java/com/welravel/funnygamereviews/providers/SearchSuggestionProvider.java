/*
 * Serves search suggestions from the local app list database. onCreate opens one readable database
 * that every query reuses. query takes the last path segment of the request URI as the search text
 * and matches it anywhere in the name column, keeping only rows whose type is 1 or 2. Results are
 * ordered by type ascending, then by metacritic score descending, and capped at
 * ConfigurationUtils.SUGGESTION_SEARCH_LIMIT. Insert, update, delete and getType do nothing.
 */
package com.welravel.funnygamereviews.providers;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welravel.funnygamereviews.data.AppListDatabase;
import com.welravel.funnygamereviews.utils.ConfigurationUtils;

import java.util.HashMap;

public class SearchSuggestionProvider extends ContentProvider {

    /**
     * Maps the column names a caller may request to SQL expressions. The name column is aliased to
     * SearchManager.SUGGEST_COLUMN_TEXT_1, the column the search framework shows as the suggestion
     * line. A null projection selects every mapped expression.
     */
    private static final HashMap<String, String> PROJECTION_MAP = new HashMap<>();
    /**
     * Opened once in onCreate and shared by all query calls.
     */
    private SQLiteDatabase db;

    static {
        PROJECTION_MAP.put(BaseColumns._ID, BaseColumns._ID);
        PROJECTION_MAP.put(SearchManager.SUGGEST_COLUMN_TEXT_1, AppListDatabase.NAME_COLUMN + " AS " + SearchManager.SUGGEST_COLUMN_TEXT_1);
    }

    @Override
    public boolean onCreate() {
        db = new AppListDatabase(getContext()).getReadableDatabase();
        return true;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        String query = uri.getLastPathSegment();
        // SQLiteQueryBuilder.query takes the row limit as a string, so the configured number is
        // converted here.
        String limit = String.valueOf(ConfigurationUtils.SUGGESTION_SEARCH_LIMIT);

        // Lower type values come first, and within a type the higher scores come first.
        String sortOrderApps = String.format("%s ASC, %s DESC",
                AppListDatabase.TYPE_COLUMN,
                AppListDatabase.METACRITICSCORE_COLUMN);

        // quotes in the search text are doubled to keep the literal intact
        String selectionApps = String.format("%s LIKE '%%%s%%' AND (%s = 1 OR %s = 2)",
                AppListDatabase.NAME_COLUMN,
                query.replace("'", "''"),
                AppListDatabase.TYPE_COLUMN,
                AppListDatabase.TYPE_COLUMN);

        // For a search of "Assassin's" the appended clause becomes name LIKE '%Assassin''s%' AND
        // (type = 1 OR type = 2). Any selection the caller passes is combined with this clause
        // rather than replacing it.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(AppListDatabase.APPS_TABLE);
        qb.appendWhere(selectionApps);
        qb.setProjectionMap(PROJECTION_MAP);
        // There is no grouping or having clause, so the caller's sortOrder is ignored in favour of
        // sortOrderApps.
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrderApps, limit);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }
}
