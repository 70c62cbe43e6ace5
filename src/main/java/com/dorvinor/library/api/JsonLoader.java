/*
 * Performs the network calls for BaseJsonTask and keeps the last parsed reply in response, which
 * the task reads after waiting on the lock it passed in. fetch posts the first form body and
 * stores each raw reply under "FeedNews" in AppPrefs, reusing that copy when the request fails.
 * submit posts JSON with no fallback. Both call notifyAll only after response is set.
 */
package com.dorvinor.library.api;

import android.content.Context;
import android.util.Log;

import com.melviza.zhao.prefs.AppPrefs;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonLoader {

    /**
     * This field is written from OkHttp callback threads and read by the task thread. It stays
     * null until a reply or cached copy is parsed.
     */
    private JSONObject response=null;
    private Context context;
    private final String contentType;

    public JsonLoader(Context context){
        this.contentType = "application/x-www-form-urlencoded";
        this.context=context;
    }

    /**
     * Returns null when the stored text is not valid JSON, and fetch then skips the notify.
     */
    private JSONObject loadCached()
    {
        String j=AppPrefs.getInstance(context).readString("FeedNews");
        Log.v("json",j);
        JSONObject o=null;
        try {
            o=new JSONObject(j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    public JSONObject getResponse() {
        return this.response;
    }

    public synchronized void fetch(final List<RequestBody> o, final int endpointIndex, final Object lock){
        HttpHelper.post(com.dorvinor.library.AppConfig.endpoints[endpointIndex],o.get(0),new com.dorvinor.library.callback.Callback2() {
            @Override
            public void onFailure(final Request request, IOException e) {

                response=loadCached();
                if (response!=null){
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            }

            @Override
            public void onResponse(Response response) throws Exception {
                // The raw body is stored before parsing, so the cache keeps it even if the
                // JSONObject constructor then throws.
                String responseBody=response.body().string();
                AppPrefs.getInstance(context).storeString("FeedNews",responseBody);
                JsonLoader.this.response=new JSONObject(responseBody);
                synchronized (lock) {
                    lock.notifyAll();
                }

            }

        });
    }

    public synchronized void submit(JSONObject o, int endpointIndex, final Object lock){
        HttpHelper.postJson(com.dorvinor.library.AppConfig.endpoints[endpointIndex],o,new com.dorvinor.library.callback.Callback2() {
            @Override
            public void onFailure(final Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws Exception {
                JsonLoader.this.response=new JSONObject(Objects.requireNonNull(response.body()).string());
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        });
    }
}
