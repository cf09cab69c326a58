/*
 * Checks the favourites screen using reviews that are favourited through ReviewsActivity itself,
 * after TestSupport.startSteamStore. setUp stars the first two reviews of game 440, waiting after
 * each click until the star is enabled again. It then opens the favourites screen and waits for
 * exactly two rows. The tests cover newest-first order, removal through the confirm dialog, and
 * sharing. tearDown closes the user database after each test.
 */
package com.welravel.funnygamereviews;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welravel.funnygamereviews.data.UserDatabase;
import com.welravel.funnygamereviews.utils.CacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.welravel.funnygamereviews.TestSupport.inBackground;
import static com.welravel.funnygamereviews.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavouritesActivityTest {
    private FavouritesActivity activity;
    private RecyclerView list;

    @After
    public void tearDown() throws Exception {
        TestSupport.closeUserDatabase();
    }

    /** Favourites the first two reviews of Team Fortress 2 on its reviews screen, then opens the favourites. */
    @Before
    public void setUp() throws Exception {
        TestSupport.startSteamStore();
        ReviewsActivity reviews = ReviewsActivityTest.open(440, "Team Fortress 2");
        RecyclerView reviewList = reviews.findViewById(R.id.recyclerView);
        // At least two rows must be bound before view holders for positions 0 and 1 can be looked
        // up.
        waitFor(() -> reviewList.getChildCount() > 1);
        for (int position = 0; position < 2; position++) {
            View star = reviewList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btnLike);
            star.performClick();
            // Waiting until the star is enabled again lets each favourite finish saving before the
            // next click, and before the favourites screen reads the database.
            waitFor(star::isEnabled);
        }
        activity = Robolectric.setupActivity(FavouritesActivity.class);
        list = activity.findViewById(R.id.recyclerView);
        // Reviews 1 and 2 were starred in that order, so newest-first puts review 2 in row 0.
        waitFor(() -> list.getChildCount() == 2);
    }

    private String text(int position, int viewId) {
        return ((TextView) list.getChildAt(position).findViewById(viewId)).getText().toString();
    }

    private int storedCount() throws Exception {
        return inBackground(() -> UserDatabase.getInstance(activity).favouritedReviewDao().favouriteReviewsCount());
    }

    @Test
    public void listsFavouritesNewestFirst() {
        // Row 0 is review 2, the one starred last. Its header joins the user name and the play
        // time with " · ".
        assertEquals("Team Fortress 2", text(0, R.id.txtHeaderLine1));
        assertEquals("User …00002 · Played 30 minutes", text(0, R.id.txtHeaderLine2));
        assertEquals("Review 2\nline two", text(0, R.id.txtReview));
        assertEquals("User …00001 · Played 1.5 hours", text(1, R.id.txtHeaderLine2));
    }

    @Test
    public void removeAsksFirstThenDeletesOnYes() throws Exception {
        list.getChildAt(0).findViewById(R.id.btnRemove).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must leave both favourites stored; only the positive button in the
        // next step deletes one.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, storedCount());

        list.getChildAt(0).findViewById(R.id.btnRemove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list drops to one row once the live source emits the shorter list.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(1, storedCount());
        // Removal also updates the liked-id cache: review 2 is gone from it while review 1 stays
        // liked.
        assertFalse(CacheUtils.isReviewLiked(2L));
        assertTrue(CacheUtils.isReviewLiked(1L));
        assertEquals("User …00001 · Played 1.5 hours", text(0, R.id.txtHeaderLine2));
    }

    @Test
    public void shareStartsChooserWithTheReview() {
        ReviewsActivityTest.installShareTarget();
        // Row 1 is review 1 under newest-first order, so the shared text starts with that review.
        list.getChildAt(1).findViewById(R.id.btnShare).performClick();
        assertTrue(ReviewsActivityTest.sharedText(activity).startsWith("Team Fortress 2\n\nReview 1\nline two"));
    }
}
