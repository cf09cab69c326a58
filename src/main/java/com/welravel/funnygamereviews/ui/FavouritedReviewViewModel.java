/*
 * Exposes the favourites table as paged, lifecycle-aware data for the favourites list. The
 * constructor builds a single LiveData from the DAO's data source factory, so every observer of
 * getLiveDataSource shares the same paged list.
 */
package com.welravel.funnygamereviews.ui;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;
import android.support.annotation.NonNull;

import com.welravel.funnygamereviews.data.FavouritedReviewDao;
import com.welravel.funnygamereviews.data.UserDatabase;
import com.welravel.funnygamereviews.steamclient.entities.FavouritedReview;

public class FavouritedReviewViewModel extends AndroidViewModel {
    private final FavouritedReviewDao favouritedReviewDao;
    private final LiveData<PagedList<FavouritedReview>> liveDataSource;

    /**
     * Number of items loaded per page. By default the paging builder loads three pages (60 items)
     * first.
     */
    private static final int PAGE_SIZE = 20 ;

    public FavouritedReviewViewModel(@NonNull Application application) {
        super(application);

        favouritedReviewDao = UserDatabase.getInstance(application).favouritedReviewDao();
        // Built once here, so a configuration change that keeps this ViewModel reuses the pages
        // already loaded.
        liveDataSource = new LivePagedListBuilder<>(favouritedReviewDao.favouriteReviews(), PAGE_SIZE).build();
    }

    public LiveData<PagedList<FavouritedReview>> getLiveDataSource() {
        return liveDataSource;
    }
}
