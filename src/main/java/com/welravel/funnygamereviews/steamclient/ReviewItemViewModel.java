/*
 * Connects the review paging pipeline to the UI. showReviews must be called before the other
 * methods, because it creates the factory and both LiveData fields. networkState switches to the
 * network state of whichever data source the factory created last. refresh invalidates that
 * source, which makes LivePagedListBuilder request a fresh one from the factory; the fresh source
 * starts again at offset 0.
 */
package com.welravel.funnygamereviews.steamclient;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import com.welravel.funnygamereviews.steamclient.entities.Review;

public class ReviewItemViewModel extends ViewModel {

    public LiveData<PagedList<Review>> itemPagedList;
    public LiveData<NetworkState> networkState;
    private ReviewItemDataSourceFactory itemDataSourceFactory;

    /**
     * Each call replaces the factory and both LiveData fields, so anything observing the previous
     * LiveData objects must subscribe to the new ones.
     */
    public void showReviews(int appId, String language){

        itemDataSourceFactory = new ReviewItemDataSourceFactory(appId, language);

        // used for model to observe network state
        // and provide to the view
        networkState = Transformations.switchMap(itemDataSourceFactory.getItemLiveDataSource(),
                itemDataSource -> itemDataSource.getNetworkState());

        // With placeholders off, the adapter only receives loaded reviews. The page size of 20
        // matches the data source's offset step.
        PagedList.Config pagedListConfig =
                new PagedList.Config.Builder().setEnablePlaceholders(false)
                        .setPageSize(ReviewItemDataSource.PAGE_SIZE).build();

        itemPagedList = new LivePagedListBuilder(itemDataSourceFactory, pagedListConfig).build();
    }

    public LiveData<NetworkState> getNetworkState() {
        return networkState;
    }

    public LiveData<NetworkState> getRefreshState() {
        return null;
    }

    public void refresh() {
        // Uses the last source the factory published. A new source is then created and loaded from
        // offset 0.
        itemDataSourceFactory.getItemLiveDataSource().getValue().invalidate();
    }

    public void retry() {

    }

}
