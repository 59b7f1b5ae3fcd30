package com.rendaza.milangames.Utility;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Builds the API on baseUrl as it stands now. Callbacks run on the main thread, since they all
     * touch views.
     */
    public static APPApi getClient() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Retrofit rejects a baseUrl that does not end in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstent.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
        // Every call builds a new client, so a changed baseUrl applies to screens started
        // afterwards.
        return retrofit.create(APPApi.class);
    }
}
