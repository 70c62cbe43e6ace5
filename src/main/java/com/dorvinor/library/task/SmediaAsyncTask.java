package com.dorvinor.library.task;

import android.os.AsyncTask;

/** Background task of the reader, run on the shared thread pool so page loads run side by side. */
public abstract class SmediaAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final SmediaAsyncTask<Params, Progress, Result> executeTask(Params... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        return this;
    }
}
