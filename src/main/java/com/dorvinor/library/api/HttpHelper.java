/*
 * Sends asynchronous POST requests with OkHttp and forwards each outcome to a Callback2. post
 * takes a prepared body, while postJson wraps a JSONObject as a UTF-8 JSON body. Both resolve
 * relative URLs against AppConfig.baseUrl first and return at once, so callbacks run later on
 * OkHttp's worker threads.
 */
package com.dorvinor.library.api;

import android.util.Log;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

class HttpHelper {
    private final static MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    /**
     * A relative path such as "list.php" becomes AppConfig.baseUrl followed by that path. Anything
     * already starting with "http", https links included, is kept as is. A null url reaches
     * requireNonNull and throws NullPointerException.
     */
    private static String resolveUrl(String url) {
        if (url != null) {
            if (!url.startsWith("http")) {
                url = com.dorvinor.library.AppConfig.baseUrl+url;
            }
        }
        Log.v("jsonURL", Objects.requireNonNull(url));
        return url;
    }

     static void post(final String url, RequestBody c, final com.dorvinor.library.callback.Callback2 callback) {
        OkHttpClient client = new OkHttpClient();

        final Request request = new  Request.Builder()
                .url(resolveUrl(url))
                .post(c)
                .build();

        OkHttpClient e = client;
        e.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(request, e);
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // Anything the callback throws, such as a JSON parse failure, is printed and
                // swallowed here. For JsonLoader's callbacks this means notifyAll is never
                // reached, and the waiting task runs into its timeout.
                try {
                    callback.onResponse(response);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

     static void postJson(final String url, JSONObject o, final com.dorvinor.library.callback.Callback2 callback) {
        OkHttpClient client = new OkHttpClient();
        RequestBody c = RequestBody.create(jsonMediaType,o.toString());
        final Request request = new  Request.Builder()
                .url(resolveUrl(url))
                .post(c)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(request, e);
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    callback.onResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
