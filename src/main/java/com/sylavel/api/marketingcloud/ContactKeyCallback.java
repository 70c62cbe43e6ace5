package com.sylavel.api.marketingcloud;

import kotlin.e.b.k;
import kotlin.i.g;

import kotlinx.coroutines.s;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A network failure and any status other than 200, including other 2xx codes, both reach deferred
 * as null. Callers cannot tell them apart.
 */
public final class ContactKeyCallback implements Callback<String>{
    final s deferred;

    ContactKeyCallback(s deferred) {
        this.deferred = deferred;
    }

    @Override
    public void onFailure(Call<String> call,
                          Throwable t) {
        k.b(call, "call");
        k.b(t, "t");

        deferred.a(null);
        t.printStackTrace();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        k.b(call, "call");
        k.b(response, "response");

        if (response.isSuccessful() && response.code() == 200) {
            String body = response.body();
            // A missing body is passed on as null.
            deferred.a(body != null ? g.a(body, "\r\n", "", false, 4, null) : null);
        } else {
            deferred.a(null);
        }
    }

}
