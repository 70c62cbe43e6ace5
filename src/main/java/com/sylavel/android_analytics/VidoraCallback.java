/*
 * Handles the result of an enqueued Retrofit call with a raw body by doing nothing; responses and
 * failures are both discarded.
 */
package com.sylavel.android_analytics;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VidoraCallback implements Callback<ResponseBody> {

    VidoraCallback() {}

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    }

}
