/*
 * Lists the games whose names match a submitted search. The adapter starts with no cursor, so the
 * list is empty until a search intent arrives. The launch intent in onCreate and every later
 * intent through onNewIntent both go to handleIntent. handleIntent queries the local app table and
 * swaps the resulting cursor into the adapter. The options menu carries the search widget, set up
 * by Misc.setSearchMenu, and a favourites entry that opens FavouritesActivity.
 */
package com.welravel.funnygamereviews;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.welravel.funnygamereviews.adapters.SteamAppAdapter;
import com.welravel.funnygamereviews.data.AppListDatabase;
import com.welravel.funnygamereviews.utils.AnalyticsUtils;
import com.welravel.funnygamereviews.utils.ConfigurationUtils;
import com.welravel.funnygamereviews.utils.Misc;

/**
 * Searchable game list. A submitted search lists the games of Types 1 and 2 whose name contains the text.
 */
public class MainActivity extends AppCompatActivity {

    private SteamAppAdapter adapter;
    private AppListDatabase appListDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both fields are set before handleIntent runs, because the launch intent may already be a
        // search and handleIntent uses both.
        appListDatabase = new AppListDatabase(this);
        adapter = new SteamAppAdapter(this, null);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest search rather than the launch
        // intent. handleIntent itself works on the intent passed in.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.trackScreen("Main");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        Misc.setSearchMenu(menu, this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.favourites) {
            startActivity(new Intent(this, FavouritesActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void handleIntent(Intent intent) {
        // Any other action, such as the launcher's MAIN, leaves the adapter and its current cursor
        // as they are.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // The typed text is bound as a parameter wrapped in % wildcards, so quotes in it
            // cannot change the SQL. For example, "portal" becomes "%portal%" and matches any name
            // containing it. Rows are sorted by type ascending, then score descending, and at most
            // SEARCH_RESULT_LIMIT rows are returned.
            adapter.swapCursor(appListDatabase.getReadableDatabase().query(
                    AppListDatabase.APPS_TABLE,
                    null,
                    AppListDatabase.NAME_COLUMN + " LIKE ? AND " + AppListDatabase.TYPE_COLUMN + " IN (1, 2)",
                    new String[]{"%" + query + "%"},
                    null,
                    null,
                    AppListDatabase.TYPE_COLUMN + " ASC, " + AppListDatabase.METACRITICSCORE_COLUMN + " DESC",
                    String.valueOf(ConfigurationUtils.SEARCH_RESULT_LIMIT)));
        }
    }
}
