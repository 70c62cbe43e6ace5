/*
 * Declares one Retrofit GET that checks a story by article id and returns the raw response body.
 */
package com.sylavel.coraltalk.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CoralCheckService {
    @GET("/api/v1/check-story/{articleId}")
    Call<ResponseBody> checkStory(@Path("articleId") String articleId);

}
