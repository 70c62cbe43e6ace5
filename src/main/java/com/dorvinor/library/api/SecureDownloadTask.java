/*
 * Works like DownloadFileTask: it asks endpoint 1 for an issue's file link and passes the outcome
 * to the service. It differs in forcing the link onto https and in reporting through
 * handleDownloadFlag. The reply arrives through BaseJsonTask's blocking wait.
 */
package com.dorvinor.library.api;

import android.content.Context;
import android.util.Log;

import com.dorvinor.library.model.Article;

import org.json.JSONException;
import org.json.JSONObject;

public class SecureDownloadTask extends BaseJsonTask {

    private com.dorvinor.library.service.BaseDownloadService service;
    private Article issue;

    public SecureDownloadTask(Context context, Article issue, com.dorvinor.library.service.BaseDownloadService service) {
        super(context, 1);
        this.issue=issue;
        this.service=service;
    }

    @Override
    protected void dispatch(Object o, int endpointIndex, Object lock) {
        loader.submit((JSONObject)o, this.endpointIndex,lock);
    }

    /**
     * A null reply means the wait ended with no answer, and the method returns without informing
     * the service. Otherwise the work moves to a new thread. The link is set only on result 1, but
     * the service is called for any result, even after a JSON error.
     */
    protected void handleResult(final JSONObject response){
        if (response==null){
            return;
        }
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (response.getInt("result")==1){
                        String url = response.getString("file");
                        // upgrade plain http links to https
                        if (url.startsWith("http://")) {
                            url = "https://" + url.substring("http://".length());
                        }
                        Log.e("SKU",url);
                        issue.setUrl(url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                service.handleDownloadFlag(issue,response, "result");

            }
        });
        thread.start();

    }

    @Override
    protected void onPostExecute(Object o) {
        JSONObject result = (JSONObject)o;
        handleResult(result);
    }


}
