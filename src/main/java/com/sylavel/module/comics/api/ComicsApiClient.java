/*
 * Fetches comics features over HTTP through one lazily built Retrofit service shared by every
 * caller. The first fetch builds an OkHttp client with a disk cache, a basic-authorization
 * interceptor and a caching network interceptor, then binds it to the base URL from resources.
 * Results reach the callback asynchronously through enqueue.
 */
package com.sylavel.module.comics.api;

import android.content.Context;

import com.sylavel.module.comics.R;
import com.sylavel.module.comics.model.Comics;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ComicsApiClient {
    public static final ComicsApiClient INSTANCE = new ComicsApiClient();
    private static ComicsAPI service;

    public static final class AuthInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            return chain.proceed(chain.request().newBuilder().header("Authorization", Credentials.basic("YOUR_FEED_USERNAME", "YOUR_FEED_PASSWORD")).build());
        }
    }

    public static final class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // Overrides the response's Cache-Control so the cache may serve it for 300 seconds,
            // plus up to 300 seconds stale.
            return chain.proceed(chain.request()).newBuilder().header("Cache-Control", "private, max-age=300, max-stale=300").build();
        }
    }

    private ComicsApiClient() {
    }

    private final ComicsAPI createService(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        File cacheDir = context.getCacheDir();
        // 5242880 bytes is a 5 MiB cache in the app's cache directory.
        builder.cache(new Cache(cacheDir, 5242880));
        builder.addInterceptor((Interceptor) new AuthInterceptor());
        // It is added as a network interceptor so that it rewrites responses coming off the
        // network before they are stored in the cache.
        builder.addNetworkInterceptor((Interceptor) new CacheInterceptor());
        service = new Retrofit.Builder().baseUrl(context.getString(R.string.comics_feed_url)).client(builder.build()).addConverterFactory(GsonConverterFactory.create()).build().create(ComicsAPI.class);
        return service;
    }

    private final ComicsAPI getService(Context context) {
        ComicsAPI comicsAPI = service;
        // The context is used only on first creation; after that, the static service is reused.
        return comicsAPI != null ? comicsAPI : createService(context);
    }

    public final void fetchToday(Context context, Callback<Comics.Features> callback) {
        getService(context).getFeedsToday().enqueue(callback);
    }

    // Today's feed when day is null, else the feed of that day (yyyy-MM-dd).
    public final void fetch(Context context, String day, Callback<Comics.Features> callback) {
        if (day == null) {
            fetchToday(context, callback);
            return;
        }
        // The day needs at least three dash-separated parts, which are passed unchanged as the
        // year, month and date path segments; fewer parts throw ArrayIndexOutOfBoundsException.
        String[] parts = day.split("-");
        getService(context).getFeeds(parts[0], parts[1], parts[2]).enqueue(callback);
    }
}
