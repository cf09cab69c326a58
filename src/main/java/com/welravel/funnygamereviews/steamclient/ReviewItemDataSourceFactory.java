/*
 * Builds a new ReviewItemDataSource each time the paging library asks for one. That happens at the
 * first load and again after the current source is invalidated. Each new source gets the factory's
 * appId and language and is then published through itemLiveDataSource. The ViewModel reads that
 * LiveData to follow the current source's network state and to invalidate it on refresh.
 */
package com.welravel.funnygamereviews.steamclient;

import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.DataSource;

import com.welravel.funnygamereviews.steamclient.entities.Review;

public class ReviewItemDataSourceFactory extends DataSource.Factory {

    private MutableLiveData<ReviewItemDataSource> itemLiveDataSource = new MutableLiveData<ReviewItemDataSource>();
    private int appId;
    private String language;


    public ReviewItemDataSourceFactory(int appId, String language) {
        this.appId = appId;
        this.language = language;
    }

    @Override
    public DataSource<Integer, Review> create() {
        ReviewItemDataSource itemDataSource = new ReviewItemDataSource();

        itemDataSource.appId = this.appId;
        itemDataSource.language = this.language;
        // postValue hands the new source to the main thread, so getValue returns it only after
        // that dispatch has run.
        itemLiveDataSource.postValue(itemDataSource);

        return itemDataSource;
    }

    public MutableLiveData<ReviewItemDataSource> getItemLiveDataSource() {
        return itemLiveDataSource;
    }

}
