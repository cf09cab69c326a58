/*
 * App-wide helpers: sharing a review as plain text through the system chooser, wiring the toolbar
 * search view to the searchable configuration and its suggestions, and converting the screen
 * height to dp. shareReview builds an HTML message, flattens it to text, and records an analytics
 * event only when some app can take the share. setSearchMenu needs a menu item with id search
 * whose action view is a support SearchView.
 */
package com.welravel.funnygamereviews.utils;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.ShareCompat;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import com.welravel.funnygamereviews.R;
import com.welravel.funnygamereviews.ReviewsActivity;

public class Misc {
    public static void shareReview(String review, long recommendationId, String name, Activity parentActivity) {
        String subject = String.format(parentActivity.getString(R.string.share_subject_format), name);

        // The review markup is converted to HTML so the next step can strip it. The message is the
        // game name, then the review, then the "shared via" line and the store link, separated by
        // breaks.
        String html = String.format(
                "%s<br/><br/>%s<br/><br/><br/>%s<br/>%s",
                name, FormatUtils.replaceHTMLTags(review), parentActivity.getString(R.string.shared_via), ConfigurationUtils.APP_MARKET_URL
        );
        // Parsing and then calling toString turns the breaks into newlines and drops the tags,
        // leaving text suitable for a text/plain share.
        String message = Html.fromHtml(html).toString();

        Intent shareIntent = ShareCompat.IntentBuilder.from(parentActivity)
                .setType("text/plain")
                .setText(message)
                .setSubject(subject)
                .getIntent();

        // If no installed app accepts the share, nothing opens and no analytics event is counted.
        if (shareIntent.resolveActivity(parentActivity.getPackageManager()) != null) {
            parentActivity.startActivity(Intent.createChooser(shareIntent, parentActivity.getString(R.string.share_using)));

            AnalyticsUtils.trackEvent(
                    ConfigurationUtils.ANALYTICS_ACTION_CATEGORY_NAME,
                    ConfigurationUtils.ANALYTICS_SHARE_ACTION_NAME,
                    String.valueOf(recommendationId)
            );
        }
    }

    public static void setSearchMenu(final Menu menu, final Activity parentActivity) {
        SearchManager searchManager = (SearchManager) parentActivity.getSystemService(Context.SEARCH_SERVICE);
        final MenuItem menuItem = menu.findItem(R.id.search);

        final SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(parentActivity.getComponentName()));
        searchView.setQueryHint(parentActivity.getResources().getString(R.string.search_hint));
        // Starts collapsed with an empty query each time the menu is built.
        searchView.setQuery("", false);
        searchView.setIconified(true);
        // Lets the expanded field use the full toolbar width instead of the default maximum.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                return true;
            }

            public boolean onQueryTextSubmit(String query) {
                // User has submit the search text
                menuItem.collapseActionView();
                // Returning false lets the SearchView carry out its default submit, which sends
                // the query to the searchable activity.
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);

        SearchView.OnSuggestionListener onSuggestionListener = new SearchView.OnSuggestionListener() {
            public boolean onSuggestionSelect(int i) {
                // Returning false keeps the default behaviour when a suggestion is highlighted.
                return false;
            }

            // Opens the reviews screen directly for the picked game instead of running a text
            // search. Returning true stops the default suggestion handling.
            public boolean onSuggestionClick(int position) {
                // User has selected one value from suggestions search text
                menuItem.collapseActionView();

                Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
                // The adapter's cursor must be moved to the tapped row before its columns are
                // read. It must have an _id column holding the game id and the standard text-1
                // column holding the name.
                cursor.moveToPosition(position);

                int gameId = cursor.getInt(cursor.getColumnIndex("_id"));
                String gameName = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
                Intent intent = new Intent(parentActivity, ReviewsActivity.class);
                // Extras keyed "id" and "name" carry the chosen game to the reviews screen.
                intent.putExtra("id",  gameId);
                intent.putExtra("name", gameName);
                parentActivity.startActivity(intent);

                return true;
            }
        };
        searchView.setOnSuggestionListener(onSuggestionListener);
    }

    public static float getScreenHeightInDp(Context context){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Dividing pixels by density gives dp; for example, 1920 px at density 3.0 is 640 dp.
        return displayMetrics.heightPixels / displayMetrics.density;
    }
}
