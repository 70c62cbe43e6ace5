/*
 * Declares Retrofit calls to a live-coverage feed. Entries, app-feed entries and key events are
 * looked up by article id and a timestamp path segment. Two URL-based variants let the caller
 * supply the whole address for the entry feeds.
 */
package com.sylavel.api.content.service;

import com.sylavel.api.content.model.livecoverage.LiveCoverage;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface LiveCoverageAPI {

    @GET("/wp-json/livecoverage/v1/{article_id}/entries/1/{timestamp}")
    Call<LiveCoverage.Entries> getEntries(@Path("article_id") String articleId, @Path("timestamp") String timestamp);

    @GET("/wp-json/livecoverage/v1/{article_id}/appfeed-entries/1/{timestamp}")
    Call<LiveCoverage.Entries> getAppFeedEntries(@Path("article_id") String articleId, @Path("timestamp") String timestamp);

    /**
     * Here the timestamp is joined to a literal 1 by a hyphen in a single path segment, unlike the
     * two entry calls. The body is a bare JSON list rather than an Entries wrapper.
     */
    @GET("/wp-json/livecoverage/v1/{article_id}/get-key-events/1-{timestamp}")
    Call<List<LiveCoverage.Content>> getKeyEvents(@Path("article_id") String articleId, @Path("timestamp") String timestamp);

    @GET
    Call<LiveCoverage.Entries> getEntries(@Url String url);

    @GET
    Call<LiveCoverage.Entries> getAppFeedEntries(@Url String url);

}
