/*
 * Receives an OkHttp result: the failed request with its I/O error, or the response.
 */
package com.dorvinor.library.callback;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface Callback2 {
    void onFailure(Request call, IOException err);

    void onResponse(Response response) throws Exception;
}
