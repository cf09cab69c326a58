/*
 * Shows the stored favourited reviews in a vertical list. The adapter is attached to the
 * RecyclerView first, and the view model's live paged source then hands each new list to it
 * through submitList. Each resume records a screen view under "Favourites".
 */
package com.welravel.funnygamereviews;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.welravel.funnygamereviews.adapters.FavouritedReviewAdapter;
import com.welravel.funnygamereviews.ui.FavouritedReviewViewModel;
import com.welravel.funnygamereviews.utils.AnalyticsUtils;

/**
 * The favourited reviews, newest first.
 */
public class FavouritesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        FavouritedReviewAdapter adapter = new FavouritedReviewAdapter();
        recyclerView.setAdapter(adapter);

        // ViewModelProviders keeps one view model for this activity across configuration changes.
        // Observing with the activity as owner means submitList is only called while it is
        // started, and observation ends when it is destroyed.
        ViewModelProviders.of(this).get(FavouritedReviewViewModel.class).getLiveDataSource()
                .observe(this, adapter::submitList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.trackScreen("Favourites");
    }
}
