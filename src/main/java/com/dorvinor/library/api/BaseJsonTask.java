package com.dorvinor.library.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public abstract class BaseJsonTask extends AsyncTask {
    JsonLoader loader;
    protected Context context;
    int endpointIndex;

    BaseJsonTask(Context context, int endpointIndex)
    {
        this.context=context;
        this.endpointIndex=endpointIndex;
        this.loader=new JsonLoader(context);
    }

    protected abstract void dispatch(Object o,int endpointIndex,Object lock);

    @Override
    protected Object doInBackground(Object[] e) {
        return sendAndAwait(e);
    }

    /**
     * Starts the request, then blocks this background thread on lock until a loader callback calls
     * notifyAll or AppConfig.timeout elapses; an answer that came before the wait is not waited for.
     * It returns whatever the loader holds at that point, which is null if nothing arrived.
     */
    protected  JSONObject sendAndAwait(Object[] e)
    {
        Object lock= new Object();

        dispatch(e[0],endpointIndex,lock);

        // wait must be called while holding lock's monitor, or it throws
        // IllegalMonitorStateException.
        synchronized (lock)
        {try {
            if (loader.getResponse() == null)
                lock.wait(com.dorvinor.library.AppConfig.timeout);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
            Log.e("JSONObject", String.valueOf(e1.getMessage()));
        }}
        return loader.getResponse();
    }

}
