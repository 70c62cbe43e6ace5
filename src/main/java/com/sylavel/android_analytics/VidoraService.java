/*
 * Declares one Retrofit POST to /v1/validate, sending the API key as a query parameter and the
 * request as the body.
 */
package com.sylavel.android_analytics;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface VidoraService {

    @POST("/v1/validate")
    Call<ResponseBody> trackVidoraPageview(
            @Query("api_key") String apiKey,
            @Body VidoraRequest requestData
    );

}
