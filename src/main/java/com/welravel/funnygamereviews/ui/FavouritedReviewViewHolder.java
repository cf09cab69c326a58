/*
 * Binds one stored favourite review to a list row and wires up its share and remove buttons.
 * bindTo fills the header lines, converts the review's square-bracket markup to HTML for display
 * and formats the creation time. Share passes the text to Misc.shareReview. Remove asks for
 * confirmation and then runs DeleteFavouriteTask off the main thread. That task deletes the row
 * from the database and removes the id from the in-memory favourites list in CacheUtils, so the
 * two stores stay in step.
 */
package com.welravel.funnygamereviews.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welravel.funnygamereviews.FavouritesActivity;
import com.welravel.funnygamereviews.R;
import com.welravel.funnygamereviews.data.UserDatabase;
import com.welravel.funnygamereviews.steamclient.entities.FavouritedReview;
import com.welravel.funnygamereviews.utils.CacheUtils;
import com.welravel.funnygamereviews.utils.FormatUtils;
import com.welravel.funnygamereviews.utils.Misc;

import java.lang.ref.WeakReference;

public class FavouritedReviewViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TextView txtHeaderLine1;
    private TextView txtHeaderLine2;
    private TextView txtReview;
    private TextView txtReviewDate;
    private ImageButton btnShare;
    private ImageButton btnRemove;
    /**
     * Tint applied to both buttons on every bind; it is read once per holder rather than on each
     * bind.
     */
    private int notFavouritedReviewColor;

    public FavouritedReviewViewHolder(View view) {
        super(view);

        context = view.getContext();
        notFavouritedReviewColor = context.getResources().getColor(R.color.notFavouritedColor);

        txtHeaderLine1 = view.findViewById(R.id.txtHeaderLine1);
        txtHeaderLine2 = view.findViewById(R.id.txtHeaderLine2);
        txtReview = view.findViewById(R.id.txtReview);
        txtReviewDate = view.findViewById(R.id.txtReviewDate);
        btnShare = view.findViewById(R.id.btnShare);
        btnRemove = view.findViewById(R.id.btnRemove);
    }

    /**
     * Runs on every rebind, possibly with a different item. The listeners are replaced each time
     * so that they capture the current item, not the first one bound.
     */
    public void bindTo(final FavouritedReview item) {
        txtHeaderLine1.setText(item.gameName);
        // Second header line: the shortened user id and the play time, e.g. 90 minutes gives
        // "Played 1.5 hours".
        txtHeaderLine2.setText(String.format(context.getString(R.string.user_name_play_time_format), FormatUtils.formatUserName(item.userSteamid), FormatUtils.formatUserPlayTime(item.userPlayTime)));
        // The Html.fromHtml overload with a mode flag exists only from API 24, so older devices
        // use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtReview.setText(Html.fromHtml(FormatUtils.replaceHTMLTags(item.review), Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtReview.setText(Html.fromHtml(FormatUtils.replaceHTMLTags(item.review)));
        }
        // The stored timestamp is in seconds but Date expects milliseconds, hence the
        // multiplication by 1000.
        txtReviewDate.setText(FormatUtils.getDateFromTimeStamp(item.timestamp_created * 1000L));

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException if this row is hosted by an activity that is
                // not FavouritesActivity.
                Misc.shareReview(item.review, item.recommendationid, item.gameName, (FavouritesActivity)context);
            }
        });
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new AlertDialog.Builder(v.getContext())
                    .setTitle(v.getContext().getString(R.string.remove_review))
                    .setMessage(v.getContext().getString(R.string.confirm_remove_review))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Room rejects database work on the main thread by default, so the
                            // delete runs in a background task.
                            new DeleteFavouriteTask(item, v.getContext()).execute();
                        }})
                    .setNegativeButton(android.R.string.no, null).show();
            }
        });
        btnShare.setColorFilter(notFavouritedReviewColor);
        btnRemove.setColorFilter(notFavouritedReviewColor);
    }

    /**
     * Static, so it holds no implicit reference to the holder. The context is kept through a weak
     * reference so that a finished activity can be collected while the task is still pending.
     */
    private static class DeleteFavouriteTask extends AsyncTask<Void, Void, Void> {
        private FavouritedReview item;
        private WeakReference<Context> contextRef;

        DeleteFavouriteTask(final FavouritedReview item, Context context) {
            this.item = item;
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected Void doInBackground(Void... params) {
            Context context = contextRef.get();

            // If the context has already been collected, nothing is deleted and the confirmed
            // removal is dropped without notice.
            if (context != null) {
                UserDatabase database = UserDatabase.getInstance(context);
                database.favouritedReviewDao().delete(item);

                // Keeps the cached liked-id list in step with the table, so isReviewLiked stops
                // reporting this review.
                CacheUtils.removeFromFavouriteReviewIdList(item.recommendationid);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {}
    }
}
