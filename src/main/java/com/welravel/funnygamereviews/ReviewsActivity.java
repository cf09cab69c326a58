/*
 * Shows one game's reviews as a paged list that also supports pull-to-refresh. A progress bar and
 * a state line follow the load state. The list and its load state come from a view model that
 * survives rotation, so the reviews are only requested when the model has no list yet. The header
 * image is fetched separately from the app detail endpoint and shown only when that answer
 * succeeds. An ad is shown on create, and each resume records a screen view.
 */
package com.welravel.funnygamereviews;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welravel.funnygamereviews.steamclient.RetrofitClient;
import com.welravel.funnygamereviews.steamclient.ReviewItemAdapter;
import com.welravel.funnygamereviews.steamclient.ReviewItemViewModel;
import com.welravel.funnygamereviews.steamclient.Status;
import com.welravel.funnygamereviews.steamclient.entities.SteamApp;
import com.welravel.funnygamereviews.utils.AdUtils;
import com.welravel.funnygamereviews.utils.AnalyticsUtils;
import com.welravel.funnygamereviews.utils.ConfigurationUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One game's reviews, read from the extras "id" and "name", with the game's header image above them.
 */
public class ReviewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);

        // A missing "id" extra gives 0, and that value is still passed to the adapter and to both
        // requests.
        final int id = getIntent().getIntExtra("id", 0);
        String name = getIntent().getStringExtra("name");
        setTitle(name);

        final ImageView imgHeader = findViewById(R.id.imgHeader);
        final ProgressBar progressBar = findViewById(R.id.progressBar);
        final TextView txtState = findViewById(R.id.txtState);
        final SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ReviewItemAdapter adapter = new ReviewItemAdapter(this, name, id);
        recyclerView.setAdapter(adapter);

        ReviewItemViewModel viewModel = ViewModelProviders.of(this).get(ReviewItemViewModel.class);
        // This check makes a recreated activity reuse the existing paged list instead of
        // requesting the reviews again. The observe call right after it relies on showReviews
        // having set itemPagedList.
        if (viewModel.itemPagedList == null) {
            viewModel.showReviews(id, ConfigurationUtils.DEFAULT_LANGUAGE);
        }
        viewModel.itemPagedList.observe(this, adapter::submitList);
        viewModel.getNetworkState().observe(this, networkState -> {
            // Both first-page and next-page loading show the progress bar. Every other status
            // hides it and stops the pull-to-refresh spinner, so a refresh that fails also stops
            // spinning.
            boolean loading = networkState.status == Status.INITIAL_LOADING || networkState.status == Status.LOADING;
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            if (!loading) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // The text only changes for NORECORD and FAILED. After a later success the old text
            // stays, but the visibility step below hides it.
            if (networkState.status == Status.NORECORD) {
                txtState.setText(R.string.no_reviews);
            } else if (networkState.status == Status.FAILED) {
                txtState.setText(networkState.message);
            }
            txtState.setVisibility(networkState.status == Status.NORECORD || networkState.status == Status.FAILED
                    ? View.VISIBLE : View.GONE);
        });
        swipeRefreshLayout.setOnRefreshListener(viewModel::refresh);

        RetrofitClient.getInstance().getApi().getAppDetail(id).enqueue(new Callback<Map<String, SteamApp>>() {
            @Override
            public void onResponse(Call<Map<String, SteamApp>> call, Response<Map<String, SteamApp>> response) {
                // The detail answer is a map keyed by the id as a string; id 440 is looked up as
                // "440". Any of these leaves the image hidden: a null body, a missing key, success
                // false, or no data.
                SteamApp app = response.body() == null ? null : response.body().get(String.valueOf(id));
                if (app != null && app.success && app.data != null) {
                    imgHeader.setVisibility(View.VISIBLE);
                    Picasso.with(ReviewsActivity.this).load(app.data.header_image).into(imgHeader);
                }
            }

            // A failed detail request only means no header image; the reviews list does not depend
            // on it.
            @Override
            public void onFailure(Call<Map<String, SteamApp>> call, Throwable t) {
            }
        });

        AdUtils.showAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.trackScreen("Reviews");
    }
}
