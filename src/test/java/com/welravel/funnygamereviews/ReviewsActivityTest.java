/*
 * Drives ReviewsActivity under Robolectric against the server that TestSupport starts. Going by
 * the assertions here, that server holds 45 reviews for game 440 in pages of 20, and none for game
 * 70. The tests cover first-page formatting, paging to the end, the no-reviews and error states,
 * starring and unstarring, sharing, and pull-to-refresh. open, installShareTarget and sharedText
 * are package-level so FavouritesActivityTest can reuse them. tearDown closes the user database
 * after each test.
 */
package com.welravel.funnygamereviews;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welravel.funnygamereviews.data.UserDatabase;
import com.welravel.funnygamereviews.utils.CacheUtils;
import com.welravel.funnygamereviews.utils.ConfigurationUtils;
import com.welravel.funnygamereviews.utils.FormatUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static com.welravel.funnygamereviews.TestSupport.inBackground;
import static com.welravel.funnygamereviews.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewsActivityTest {
    private ReviewsActivity activity;
    private RecyclerView list;

    @After
    public void tearDown() throws Exception {
        TestSupport.closeUserDatabase();
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startSteamStore();
    }

    /**
     * Builds the activity with the "id" and "name" extras that ReviewsActivity reads, and runs it
     * through setup to a resumed, visible state. It does not wait for any load.
     */
    static ReviewsActivity open(int id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewsActivity.class)
                .putExtra("id", id).putExtra("name", name);
        return Robolectric.buildActivity(ReviewsActivity.class, intent).setup().get();
    }

    private void openTeamFortress() throws Exception {
        activity = open(440, "Team Fortress 2");
        list = activity.findViewById(R.id.recyclerView);
        // 20 is one full page. Also waiting for a bound child means view holders can be looked up
        // by position afterwards.
        waitFor(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
    }

    private String text(int position, int viewId) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    private void scrollToEnd() {
        // Scrolling to the last item makes the paged list ask for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void showsFirstPageAndPagesThroughToTheEnd() throws Exception {
        openTeamFortress();
        assertEquals("Team Fortress 2", activity.getTitle().toString());
        // Author 76561198000000001, as mapped in SteamClientTest, shows as "…00001".
        assertEquals("User …00001", text(0, R.id.txtUserName));
        // Playtime comes in minutes: review 1's 90 minutes shows as 1.5 hours, and the second
        // review shows as 30 minutes.
        assertEquals("Played 1.5 hours", text(0, R.id.txtUserPlayTime));
        // The server's timestamp_created of 1500086400 is in seconds. The row shows it formatted
        // as milliseconds, hence 1500086400000 here.
        assertEquals(FormatUtils.getDateFromTimeStamp(1500086400000L), text(0, R.id.txtReviewDate));
        // votes_funny 9999 shows with a grouping separator.
        assertEquals("9,999", text(0, R.id.txtFunnyVoteCount));
        // The raw "[b]Review 1[/b]\r\nline two" is shown with the tags removed and a single line
        // break kept.
        assertEquals("Review 1\nline two", text(0, R.id.txtReview));
        assertEquals("Played 30 minutes", text(1, R.id.txtUserPlayTime));

        scrollToEnd();
        // Two pages give 20 + 20 = 40 items. The third page of 5 brings the total to 45 and ends
        // the list, and the last scroll only brings row 44 into view.
        waitFor(() -> list.getAdapter().getItemCount() == 40);
        scrollToEnd();
        waitFor(() -> list.getAdapter().getItemCount() == 45);
        scrollToEnd();
        waitFor(() -> list.findViewHolderForAdapterPosition(44) != null);
        assertEquals("User …00045", text(44, R.id.txtUserName));
    }

    @Test
    public void gameWithoutReviewsShowsNoReviews() throws Exception {
        // Game 70 has no reviews on the server, so the state line shows the NORECORD text.
        TextView state = open(70, "Half-Life").findViewById(R.id.txtState);
        waitFor(() -> state.getVisibility() == View.VISIBLE);
        assertEquals("No reviews yet", state.getText().toString());
    }

    @Test
    public void unreachableServerShowsTheError() throws Exception {
        TestSupport.server.stop();
        try {
            ReviewsActivity reviews = open(440, "Team Fortress 2");
            TextView state = reviews.findViewById(R.id.txtState);
            waitFor(() -> state.getVisibility() == View.VISIBLE);
            assertTrue(state.getText().toString().contains("127.0.0.1"));
            assertEquals(View.GONE, reviews.findViewById(R.id.progressBar).getVisibility());
        } finally {
            TestSupport.restartSteamStore();
        }
    }

    @Test
    public void failedNextPageShowsTheError() throws Exception {
        openTeamFortress();
        // The server is stopped only after the first page has loaded, so only the next-page
        // request fails.
        TestSupport.server.stop();
        try {
            scrollToEnd();
            TextView state = activity.findViewById(R.id.txtState);
            waitFor(() -> state.getVisibility() == View.VISIBLE);
            assertTrue(state.getText().toString().contains("127.0.0.1"));
        } finally {
            TestSupport.restartSteamStore();
        }
    }

    @Test
    public void starFavouritesAndSecondTapRemoves() throws Exception {
        openTeamFortress();
        ImageButton star = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnLike);
        star.performClick();
        // The cache update and the re-enabled star together mark the save as finished. The count
        // is read through inBackground because Room refuses the main thread.
        waitFor(() -> CacheUtils.isReviewLiked(1L) && star.isEnabled());
        assertEquals(1, (int) inBackground(() -> UserDatabase.getInstance(activity).favouritedReviewDao().favouriteReviewsCount()));
        // The filled star drawable marks a liked review; the bordered drawable marks an unliked
        // one.
        assertEquals(R.drawable.baseline_star_white_36, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();
        waitFor(() -> !CacheUtils.isReviewLiked(1L) && star.isEnabled());
        assertEquals(0, (int) inBackground(() -> UserDatabase.getInstance(activity).favouritedReviewDao().favouriteReviewsCount()));
        assertEquals(R.drawable.baseline_star_border_white_36, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    /** Lets the share intent resolve, as a device with a mail or chat app does. */
    static void installShareTarget() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "share.target";
        info.activityInfo.name = "Share";
        // The ResolveInfo is registered for an ACTION_SEND intent of type text/plain, so a share
        // intent of that form finds a target.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    static String sharedText(android.app.Activity from) {
        // Takes the next started activity, asserts that it is a chooser, and returns the text of
        // the send intent wrapped in its EXTRA_INTENT. If nothing was started, the call fails.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareStartsChooserWithGameReviewAndStoreLink() throws Exception {
        openTeamFortress();
        installShareTarget();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnShare).performClick();
        String text = sharedText(activity);
        assertTrue(text.startsWith("Team Fortress 2\n\nReview 1\nline two"));
        // The shared text ends with the app's market link after the game name and the review.
        assertTrue(text.endsWith(ConfigurationUtils.APP_MARKET_URL));
    }

    @Test
    public void pullToRefreshLoadsFromTheStartAgain() throws Exception {
        openTeamFortress();
        scrollToEnd();
        waitFor(() -> list.getAdapter().getItemCount() == 40);

        SwipeRefreshLayout swipeRefreshLayout = activity.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection and called directly. setRefreshing(true) first shows the
        // spinner, so the last assertion can check that the load turned it off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefreshLayout)).onRefresh();
        // The list falls back to one page of 20, starting again at review 1.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("User …00001", text(0, R.id.txtUserName));
        assertFalse(swipeRefreshLayout.isRefreshing());
    }
}
