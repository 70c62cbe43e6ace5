/*
 * Asks endpoint 1 for an issue's file link by posting a JSON body, then passes the outcome to the
 * download service. BaseJsonTask runs the post in the background and waits for the reply.
 * onPostExecute hands it to handleResult, which sets the link on the Article and calls
 * handlePauseFlag off the main thread.
 */
package com.dorvinor.library.api;

import android.content.Context;

import com.dorvinor.library.model.Article;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFileTask extends BaseJsonTask {

    private com.dorvinor.library.service.BaseDownloadService service;
    private Article issue;

    public DownloadFileTask(Context context, Article issue, com.dorvinor.library.service.BaseDownloadService service) {
        // Endpoint index 1 selects the second entry of AppConfig.endpoints, the same one
        // SecureDownloadTask uses.
        super(context, 1);
        this.issue=issue;
        this.service=service;
    }

    @Override
    protected void dispatch(Object o, int endpointIndex, Object lock) {
        loader.submit((JSONObject)o, this.endpointIndex,lock);
    }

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
                        issue.setUrl(url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                service.handlePauseFlag(issue,response, "result");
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
