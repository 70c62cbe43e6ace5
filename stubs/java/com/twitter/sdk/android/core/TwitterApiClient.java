// Stand-in for Twitter Kit (com.twitter.sdk.android): the REST client that TwitterCore hands out.
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.services.StatusesService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwitterApiClient {
    private final StatusesService statusesService;

    TwitterApiClient(String baseUrl) {
        // Requests go out unsigned; Twitter Kit's client authenticates each API call with OAuth.
        statusesService = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build().create(StatusesService.class);
    }

    /** getStatusesService */
    public StatusesService c() {
        return statusesService;
    }
}
