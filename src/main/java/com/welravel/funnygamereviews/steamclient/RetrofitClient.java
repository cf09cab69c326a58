package com.welravel.funnygamereviews.steamclient;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance over the Steam store. The system property steam.store.url points it at another
 * server, such as the stand-in in stubs/.
 */
public class RetrofitClient {
    private static final String BASE_URL = System.getProperty("steam.store.url", "https://store.steampowered.com/");
    private static RetrofitClient instance;
    private final Api api;

    private RetrofitClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, as Retrofit does on Android by itself.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        api = retrofit.create(Api.class);
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public Api getApi() {
        return api;
    }
}
