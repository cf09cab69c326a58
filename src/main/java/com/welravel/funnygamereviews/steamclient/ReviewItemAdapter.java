/*
 * Binds paged Review items to review card views and lets the user favourite or unfavourite each
 * review. onCreateViewHolder loads the star drawables and colours into fields that
 * onBindViewHolder later reads. Each bind refreshes the item's isLiked flag from CacheUtils, fills
 * in the text views, and wires the share and like buttons. A like tap starts ToggleFavouriteTask,
 * which disables the button, inserts or deletes a FavouritedReview in UserDatabase off the main
 * thread and updates the CacheUtils id list. It then flips isLiked and redraws the star, but only
 * if the context and button are still reachable.
 */
package com.welravel.funnygamereviews.steamclient;

import android.arch.paging.PagedList;
import android.arch.paging.PagedListAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welravel.funnygamereviews.R;
import com.welravel.funnygamereviews.ReviewsActivity;
import com.welravel.funnygamereviews.data.UserDatabase;
import com.welravel.funnygamereviews.steamclient.entities.FavouritedReview;
import com.welravel.funnygamereviews.steamclient.entities.Review;
import com.welravel.funnygamereviews.utils.AnalyticsUtils;
import com.welravel.funnygamereviews.utils.CacheUtils;
import com.welravel.funnygamereviews.utils.ConfigurationUtils;
import com.welravel.funnygamereviews.utils.FormatUtils;
import com.welravel.funnygamereviews.utils.Misc;

import java.lang.ref.WeakReference;

public class ReviewItemAdapter extends PagedListAdapter<Review, ReviewItemAdapter.ItemViewHolder> {

    /**
     * Stored with each favourited review and passed to the share action, so the adapter must be
     * created for the game whose reviews it shows.
     */
    private int steamAppId;
    private String steamAppName;
    /**
     * These four fields are filled in onCreateViewHolder and are read both during binding and when
     * a like task is created.
     */
    private Drawable favouritedIconDrawable;
    private Drawable notFavouritedIconDrawable;
    private int favouritedReviewColor;
    private int notFavouritedReviewColor;
    private Context mCtx;

    /**
     * Two reviews count as the same list item when their recommendationid values match. That lets
     * the paging list keep a row in place when only its contents change.
     */
    private static DiffUtil.ItemCallback<Review> DIFF_CALLBACK = new DiffUtil.ItemCallback<Review>() {

        @Override
        public boolean areItemsTheSame(Review oldItem, Review newItem) {
            return oldItem.recommendationid == newItem.recommendationid;
        }

        // uses .equals()
        @Override
        public boolean areContentsTheSame(Review oldItem, @NonNull Review newItem) {
            return oldItem.equals(newItem);
        }
    };

    public ReviewItemAdapter(Context context, String steamAppName, int steamAppId) {
        super(DIFF_CALLBACK);
        this.mCtx = context;
        this.steamAppId = steamAppId;
        this.steamAppName = steamAppName;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Loaded again on every holder creation; binding depends on these fields, and RecyclerView
        // always creates a holder before binding it.
        favouritedIconDrawable = mCtx.getResources().getDrawable(R.drawable.baseline_star_white_36);
        notFavouritedIconDrawable = mCtx.getResources().getDrawable(R.drawable.baseline_star_border_white_36);
        favouritedReviewColor = mCtx.getResources().getColor(R.color.favouritedColor);
        notFavouritedReviewColor = mCtx.getResources().getColor(R.color.notFavouritedColor);

        View view = LayoutInflater.from(mCtx).inflate(R.layout.review_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // If getItem returns null, the holder is left showing whatever it showed before.
        final Review item = getItem(position);

        if (item != null) {
            // The flag is re-read from the cache on every bind, so the star reflects the cache's
            // current state rather than whatever a previous bind or task left on the Review
            // object.
            item.isLiked = CacheUtils.isReviewLiked(item.recommendationid);

            holder.txtUserName.setText(String.format(mCtx.getString(R.string.user_name_format), FormatUtils.formatUserName(item.author.steamid)));
            holder.txtUserPlayTime.setText(FormatUtils.formatUserPlayTime(item.author.playtime_forever));
            // Html.FROM_HTML_MODE_LEGACY needs API 24 (N); older devices use the single-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.txtReview.setText(Html.fromHtml(FormatUtils.replaceHTMLTags(item.review), Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.txtReview.setText(Html.fromHtml(FormatUtils.replaceHTMLTags(item.review)));
            }
            // timestamp_created is in seconds. Multiplying by 1000L converts it to milliseconds in
            // long arithmetic: 1,500,000,000 × 1000 would be far past the int maximum of
            // 2,147,483,647.
            holder.txtReviewDate.setText(FormatUtils.getDateFromTimeStamp(item.timestamp_created * 1000L));
            // The comma flag adds grouping separators in the default locale, so 12345 shows as
            // "12,345".
            holder.txtFunnyVoteCount.setText(String.format("%,d", item.votes_funny));

            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast requires the adapter's context to be a ReviewsActivity; any other
                    // context throws ClassCastException when share is tapped.
                    Misc.shareReview(item.review, item.recommendationid, steamAppName, (ReviewsActivity) mCtx);
                }
            });
            // The share button and the favourite-count icon always use the not-favourited colour;
            // only the like button changes colour with the state.
            holder.btnShare.setColorFilter(notFavouritedReviewColor);
            holder.imgFavouriteCount.setColorFilter(notFavouritedReviewColor);
            holder.btnLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new task is made per tap. Its onPreExecute runs inside execute and
                    // disables the button, so further taps are ignored until the task finishes.
                    new ToggleFavouriteTask(item, steamAppId, steamAppName, mCtx, holder.btnLike, favouritedReviewColor, notFavouritedReviewColor).execute();
                }
            });

            // Sets the star from the refreshed flag. This matters because recycled holders may
            // still show the previous item's star.
            if (item.isLiked) {
                holder.btnLike.setImageDrawable(favouritedIconDrawable);
                holder.btnLike.setColorFilter(favouritedReviewColor);
            } else {
                holder.btnLike.setImageDrawable(notFavouritedIconDrawable);
                holder.btnLike.setColorFilter(notFavouritedReviewColor);
            }
        }
    }

    @Override
    public void submitList(PagedList<Review> pagedList) {
        super.submitList(pagedList);
    }

    /**
     * Looks up each child view once, when the holder is created, so binding does not search the
     * view tree again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserName;
        TextView txtUserPlayTime;
        TextView txtReview;
        TextView txtReviewDate;
        TextView txtFunnyVoteCount;
        ImageButton btnShare;
        ImageButton btnLike;
        ImageView imgFavouriteCount;

        public ItemViewHolder(View itemView) {
            super(itemView);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtReview = itemView.findViewById(R.id.txtReview);
            txtUserPlayTime = itemView.findViewById(R.id.txtUserPlayTime);
            txtReviewDate = itemView.findViewById(R.id.txtReviewDate);
            txtFunnyVoteCount = itemView.findViewById(R.id.txtFunnyVoteCount);
            btnShare = itemView.findViewById(R.id.btnShare);
            btnLike = itemView.findViewById(R.id.btnLike);
            imgFavouriteCount = itemView.findViewById(R.id.imgFavouriteCount);
        }
    }

    /**
     * Toggles one review's favourite state. The database and cache work runs in doInBackground,
     * and the UI update runs in onPostExecute on the main thread. The Review is the same object
     * the adapter bound, so flipping isLiked here changes the adapter's item too.
     */
    private static class ToggleFavouriteTask extends AsyncTask<Void, Void, Void> {

        private Review item;
        private int gameId;
        private String gameName;
        /**
         * Held weakly so a pending task does not keep the activity or the row's button alive.
         */
        private WeakReference<Context> contextRef;
        private WeakReference<ImageButton> imageButtonRef;
        private int favouritedReviewColor;
        private int notFavouritedReviewColor;

        ToggleFavouriteTask(Review item, int gameId, String gameName, Context context, ImageButton imageButton, int favouritedReviewColor, int notFavouritedReviewColor) {
            this.item = item;
            this.gameId = gameId;
            this.gameName = gameName;
            this.contextRef = new WeakReference<>(context);
            this.imageButtonRef = new WeakReference<>(imageButton);
            this.favouritedReviewColor = favouritedReviewColor;
            this.notFavouritedReviewColor = notFavouritedReviewColor;
        }

        @Override
        protected void onPreExecute() {
            ImageButton imageButton = imageButtonRef.get();

            if (imageButton != null) {
                imageButton.setEnabled(false);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // If the context has already been collected, nothing is written; onPostExecute then
            // finds the same cleared reference and leaves the state untouched.
            Context context = contextRef.get();

            if (context != null) {
                // remove the item from favouriteReviewIdList and delete from database
                // if the review was already favourited
                if (item.isLiked) {
                    UserDatabase.getInstance(context).favouritedReviewDao().deleteByReviewId(item.recommendationid);
                    CacheUtils.removeFromFavouriteReviewIdList(item.recommendationid);
                } else { // add the item to favouriteReviewIdList and insert to database if not
                    // Copies the fields needed to show the review later from the favourites store,
                    // including the author's id and playtime.
                    FavouritedReview fr = new FavouritedReview();
                    fr.recommendationid = item.recommendationid;
                    fr.review = item.review;
                    fr.gameId = gameId;
                    fr.gameName = gameName;
                    fr.timestamp_created = item.timestamp_created;
                    fr.userSteamid = item.author.steamid;
                    fr.userPlayTime = item.author.playtime_forever;

                    // The database insert comes first, then the id is added to the cache list that
                    // onBindViewHolder reads through isReviewLiked.
                    UserDatabase.getInstance(context).favouritedReviewDao().insert(fr);
                    CacheUtils.addToFavouriteReviewIdList(fr.recommendationid);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Context context = contextRef.get();
            ImageButton imageButton = imageButtonRef.get();

            if (context != null && imageButton != null) {
                // toggle the state of the button
                item.isLiked = !item.isLiked;

                // The analytics event is sent only when a review becomes favourited, not when it
                // is removed.
                if (item.isLiked) {
                    imageButton.setImageDrawable(context.getResources().getDrawable(R.drawable.baseline_star_white_36));
                    imageButton.setColorFilter(favouritedReviewColor);
                    AnalyticsUtils.trackEvent(ConfigurationUtils.ANALYTICS_ACTION_CATEGORY_NAME, ConfigurationUtils.ANALYTICS_FAVOURITE_ACTION_NAME, String.valueOf(item.recommendationid));
                } else {
                    imageButton.setImageDrawable(context.getResources().getDrawable(R.drawable.baseline_star_border_white_36));
                    imageButton.setColorFilter(notFavouritedReviewColor);
                }
                // The button is re-enabled only on this path; if the context or button is gone,
                // there is no visible button left to restore.
                imageButton.setEnabled(true);
            }
        }
    }
}
