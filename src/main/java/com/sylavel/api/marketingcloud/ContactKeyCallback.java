/*
 * Turns the result of a Retrofit String call into the value of a CompletableDeferred, so an
 * awaiting coroutine gets the trimmed body or null.
 */
package com.sylavel.api.marketingcloud;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CompletableDeferred;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ContactKeyCallback implements Callback<String>{
    final CompletableDeferred<String> deferred;

    ContactKeyCallback(CompletableDeferred<String> deferred) {
        this.deferred = deferred;
    }

    @Override
    public void onFailure(Call<String> call,
                          Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");

        deferred.complete(null);
        t.printStackTrace();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");

        // Only code 200 yields a value; any other code, including another 2xx such as 204,
        // completes with null.
        if (response.isSuccessful() && response.code() == 200) {
            String body = response.body();
            // Removes every CRLF pair, so a body that ends in a line break completes without it.
            deferred.complete(body != null ? StringsKt.replace(body, "\r\n", "", false) : null);
        } else {
            deferred.complete(null);
        }
    }

}
