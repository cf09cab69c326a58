/*
 * Loads pages of Steam reviews for the paging library, keyed by start offset. Keys step by
 * PAGE_SIZE: the first page is at 0, the next at 20, then 40. The appId and language fields must
 * be set before any load; the factory does this. Each load queues a Retrofit call and reports
 * progress through the networkState LiveData using postValue. The ViewModel follows that LiveData
 * to show loading, empty and error states.
 */
package com.welravel.funnygamereviews.steamclient;

import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.PageKeyedDataSource;
import android.support.annotation.NonNull;

import com.welravel.funnygamereviews.steamclient.entities.Review;
import com.welravel.funnygamereviews.steamclient.entities.SteamApiReviewsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewItemDataSource extends PageKeyedDataSource<Integer, Review> {

    /**
     * Must equal num_per_page in the reviews URL, since offsets advance by this amount per page.
     */
    public static final int PAGE_SIZE = 20;
    private static final int FIRST_OFFSET = 0;

    /**
     * One LiveData per data source instance; it is replaced along with the source after each
     * invalidation.
     */
    private MutableLiveData<NetworkState> networkState;
    public int appId;
    public String language;

    public ReviewItemDataSource() {
        networkState = new MutableLiveData<>();
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, Review> callback) {
        // update network states.
        // we also provide an initial load state to the listeners so that the UI can know when the
        // very first list is loaded.
        networkState.postValue(NetworkState.INITIAL_LOADING);

        RetrofitClient.getInstance()
                .getApi()
                .getReviews(appId, FIRST_OFFSET, language)
                .enqueue(new Callback<SteamApiReviewsResponse>() {

                    @Override
                    public void onResponse(Call<SteamApiReviewsResponse> call, Response<SteamApiReviewsResponse> response) {
                        // LOADED is posted first. An empty or missing body then posts NORECORD, so
                        // observers see LOADED followed by NORECORD.
                        networkState.postValue(NetworkState.LOADED);

                        if (response.body() != null && response.body().reviews != null) {
                            if (response.body().reviews.size() == 0){
                                networkState.postValue(NetworkState.NORECORD);
                            }
                            // A null previous key tells the paging library there is nothing before
                            // offset 0. The next page will be requested with key 20.
                            callback.onResult(response.body().reviews, null, PAGE_SIZE);
                        } else {
                            networkState.postValue(NetworkState.NORECORD);
                        }
                    }

                    @Override
                    public void onFailure(Call<SteamApiReviewsResponse> call, Throwable t) {
                        // update the status of the network state
                        networkState.postValue(NetworkState.error(t.getMessage()));

                    }
                });
    }

    @Override
    public void loadBefore(@NonNull final LoadParams<Integer> params, @NonNull final LoadCallback<Integer, Review> callback) {
        // Unlike loadAfter, this load posts LOADING before the request starts.
        networkState.postValue(NetworkState.LOADING);

        RetrofitClient.getInstance()
                .getApi()
                .getReviews(appId, params.key, language)
                .enqueue(new Callback<SteamApiReviewsResponse>() {
                    @Override
                    public void onResponse(Call<SteamApiReviewsResponse> call, Response<SteamApiReviewsResponse> response) {
                        networkState.postValue(NetworkState.LOADED);
                        // Steps back one page and clamps at zero. A key of 60 gives 40, a key of
                        // 20 gives 0 because 20 > 20 is false, and a key of 10 gives 0.
                        Integer key = (params.key > PAGE_SIZE) ? params.key - PAGE_SIZE : 0;

                        if (response.body() != null && response.body().reviews != null) {
                            callback.onResult(response.body().reviews, key);
                        } else {
                            // A missing body or review list is reported as an error carrying the
                            // HTTP response message. callback.onResult is not called.
                            networkState.postValue(NetworkState.error(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<SteamApiReviewsResponse> call, Throwable t) {
                        networkState.postValue(NetworkState.error(t.getMessage()));
                    }
                });
    }

    @Override
    public void loadAfter(@NonNull final LoadParams<Integer> params, @NonNull final LoadCallback<Integer, Review> callback) {

        RetrofitClient.getInstance()
                .getApi()
                .getReviews(appId, params.key, language)
                .enqueue(new Callback<SteamApiReviewsResponse>() {
                    @Override
                    public void onResponse(Call<SteamApiReviewsResponse> call, Response<SteamApiReviewsResponse> response) {
                        networkState.postValue(NetworkState.LOADED);

                        if (response.body() != null && response.body().reviews != null) {
                            // The next key is the current offset plus one page, so a page fetched
                            // at 20 leads to a request at 40.
                            callback.onResult(response.body().reviews, params.key + PAGE_SIZE);
                        } else {
                            networkState.postValue(NetworkState.error(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<SteamApiReviewsResponse> call, Throwable t) {
                        networkState.postValue(NetworkState.error(t.getMessage()));
                    }
                });
    }

    @NonNull
    public MutableLiveData<NetworkState> getNetworkState() {
        return networkState;
    }

}
