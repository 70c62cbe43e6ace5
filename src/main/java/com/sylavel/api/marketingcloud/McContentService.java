package com.sylavel.api.marketingcloud;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Marketing Cloud content service: the contact key kept for a user's ThinkId, as plain text.
 */
public interface McContentService {
    @GET("contactkey")
    Call<String> getContactKey(@Query("think_id") String thinkId);
}
