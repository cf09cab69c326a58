/*
 * Tests game search in two ways: through the suggestion content provider and through the list
 * MainActivity shows for a submitted search. It also tests opening reviews from a tapped row or a
 * picked suggestion, and the favourites menu entry. The provider is queried directly by URI, with
 * the typed text appended as the last path segment. names reads SUGGEST_COLUMN_TEXT_1 from each
 * row until the cursor is exhausted.
 */
package com.welravel.funnygamereviews;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.welravel.funnygamereviews.adapters.SteamAppAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static final Uri SUGGESTIONS =
            Uri.parse("content://com.welravel.funnygamereviews.providers.SearchSuggestionProvider/search_suggest_query");

    private static List<String> names(Cursor cursor) {
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        }
        return names;
    }

    private static Cursor suggest(String text) {
        return RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.withAppendedPath(SUGGESTIONS, text), null, null, null, null);
    }

    @Test
    public void providerSuggestsGamesOfTypesOneAndTwoByTypeThenScore() {
        // The three matches come back ordered by type ascending, then score descending, which is
        // the same order MainActivity's search uses.
        assertEquals(Arrays.asList("Half-Life 2", "Half-Life 2: Episode Two", "Half-Life 2: Episode One"),
                names(suggest("life 2")));
        // Text containing an apostrophe must give an empty cursor rather than an error.
        assertEquals(0, suggest("it's").getCount());
    }

    @Test
    public void submittedSearchListsGamesAndTapOpensReviews() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // newIntent delivers the search through onNewIntent. Idling the main looper then lets the
        // list lay out its rows before they are read.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "portal"));
        shadowOf(getMainLooper()).idle();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // Two games contain "portal", and each row is a plain TextView holding the name.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Portal 2", ((TextView) list.getChildAt(0)).getText().toString());

        list.getChildAt(0).performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ReviewsActivity.class.getName(), started.getComponent().getClassName());
        // A row tap passes the game's id and name as the "id" and "name" extras that
        // ReviewsActivity reads.
        assertEquals(620, started.getIntExtra("id", 0));
        assertEquals("Portal 2", started.getStringExtra("name"));

        // Swapped to no cursor, the list empties, and a tap on a row still shown opens nothing.
        View row = list.getChildAt(0);
        ((SteamAppAdapter) list.getAdapter()).swapCursor(null);
        row.performClick();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // Child views disappear only after the next layout pass, hence the wait instead of a
        // direct check.
        TestSupport.waitFor(() -> list.getChildCount() == 0);
    }

    @Test
    public void pickedSuggestionOpensReviews() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Toolbar toolbar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        // The suggestion adapter is replaced with one over the provider's cursor for "counter", so
        // the click listener reads real provider rows.
        searchView.setSuggestionsAdapter(new SimpleCursorAdapter(activity, android.R.layout.simple_list_item_1,
                suggest("counter"), new String[]{SearchManager.SUGGEST_COLUMN_TEXT_1}, new int[]{android.R.id.text1}, 0));
        AutoCompleteTextView searchText = searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // Position 1 picks the second suggestion, whose row carries id 730. The listener works
        // from the position, so the parent and view are passed as null.
        searchText.getOnItemClickListener().onItemClick(null, null, 1, 1);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(730, started.getIntExtra("id", 0));
        assertEquals("Counter-Strike 2", started.getStringExtra("name"));
    }

    @Test
    public void menuOpensFavourites() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // clickMenuItem goes through onOptionsItemSelected, which starts FavouritesActivity for
        // this item id.
        shadowOf(activity).clickMenuItem(R.id.favourites);
        assertEquals(FavouritesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
