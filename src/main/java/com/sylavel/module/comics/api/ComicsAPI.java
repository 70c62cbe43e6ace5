/*
 * Retrofit endpoints that return comics features for a given date or for today; the leading slash
 * resolves each path from the host root.
 */
package com.sylavel.module.comics.api;

import com.sylavel.module.comics.model.Comics;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ComicsAPI {
    @GET("/feeds/{year}/{month}/{date}.json")
    Call<Comics.Features> getFeeds(@Path("year") String year, @Path("month") String month, @Path("date") String date);

    @GET("/feeds/today.json")
    Call<Comics.Features> getFeedsToday();
}
