/*
 * Shows favourited reviews from a paged list in a RecyclerView, one favourited_review_item row per
 * review. When a new page list arrives, PagedListAdapter diffs it against the old one with
 * DIFF_CALLBACK, so only rows that moved or changed are redrawn, and binding passes each loaded
 * review to the view holder.
 */
package com.welravel.funnygamereviews.adapters;

import android.arch.paging.PagedListAdapter;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welravel.funnygamereviews.R;
import com.welravel.funnygamereviews.steamclient.entities.FavouritedReview;
import com.welravel.funnygamereviews.ui.FavouritedReviewViewHolder;

public class FavouritedReviewAdapter extends PagedListAdapter<FavouritedReview, FavouritedReviewViewHolder> {

    /**
     * Rows with the same recommendationid count as one item, so a changed row is updated in place
     * rather than removed and re-added; areContentsTheSame then uses the entity's equals to decide
     * whether the row must be rebound.
     */
    private static DiffUtil.ItemCallback<FavouritedReview> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<FavouritedReview>() {
                @Override
                public boolean areItemsTheSame(FavouritedReview oldReview, FavouritedReview newReview) {
                    return oldReview.recommendationid == newReview.recommendationid;
                }

                @Override
                public boolean areContentsTheSame(FavouritedReview oldReview, FavouritedReview newReview) {
                    return oldReview.equals(newReview);
                }
            };

    public FavouritedReviewAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public FavouritedReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.favourited_review_item, parent, false);
        return new FavouritedReviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FavouritedReviewViewHolder holder, int position) {
        FavouritedReview review = getItem(position);
        // With placeholders enabled, getItem gives null for a position whose page has not loaded
        // yet; the holder is left untouched until the item arrives and the adapter rebinds it.
        if (review != null) {
            holder.bindTo(review);
        }
    }
}
