/*
 * Fetches an article's app-feed entries asynchronously through Retrofit, using static methods over
 * LiveCoverageAPI. getApi builds the API proxy on first use from the static base URL and timeout,
 * then reuses it. setBaseUrl clears the proxy so the next request rebuilds it with the new
 * settings. Every request puts the current time in milliseconds into its path.
 */
package com.sylavel.api.content.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sylavel.api.content.model.livecoverage.LiveCoverage;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Service that interfaces with the LiveCoverage API
 */
public final class LiveCoverageService {

    /**
     * Singleton that exists only to reach the private instance methods; all state it uses is
     * static.
     */
    public final static LiveCoverageService instance = new LiveCoverageService();

    private static String baseUrl = "https://www.livecoverage.example";
    private static LiveCoverageAPI api;
    private static long timeoutSeconds = 15;

    private LiveCoverageService() {}

    public final static void setBaseUrl(String url) {
        baseUrl = url;
        // must reset as existing api has old base url
        api = null;
        // Any URL containing "sit" or "uat" anywhere gets a 90-second read and write timeout; any
        // other URL gets 15.
        timeoutSeconds = url.contains("sit") || url.contains("uat") ? 90 : 15;
    }

    /**
     * A null or empty host falls back to the configured base URL. Otherwise the full app-feed path
     * is appended to the given host, so a trailing slash on it produces a double slash.
     */
    public final static void loadAppFeedFromUrl(String liveCoverageService, String articleId, Callback<LiveCoverage.Entries> callback) {
        if (TextUtils.isEmpty(liveCoverageService)) {
            loadAppFeed(articleId, callback);
        } else {
            String url = liveCoverageService + "/wp-json/livecoverage/v1/" + articleId + "/appfeed-entries/1/" + System.currentTimeMillis();
            instance.getApi().getAppFeedEntries(url).enqueue(callback);
        }
    }

    public final static void loadAppFeed(String articleId, Callback<LiveCoverage.Entries> callback) {
        instance.getApi().getAppFeedEntries(articleId, String.valueOf(System.currentTimeMillis())).enqueue(callback);
    }

    private LiveCoverageAPI getApi() {
        // Builds on first use; createApi stores the result in the static field, so later calls
        // reuse it.
        return api == null ? createApi() : api;
    }

    /**
     * The timeout read here is fixed into this client until setBaseUrl clears api. Lenient Gson
     * accepts slightly malformed JSON in responses.
     */
    private LiveCoverageAPI createApi() {
        // create client
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);

        // configure Gson
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // create retrofit 2 instance
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // create api
        api = retrofit.create(LiveCoverageAPI.class);
        return api;
    }

}
