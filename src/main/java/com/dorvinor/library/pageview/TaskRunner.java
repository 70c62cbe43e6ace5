package com.dorvinor.library.pageview;

import android.os.AsyncTask;

/** A cancellable background job of the reader. */
public abstract class TaskRunner extends AsyncTask<Void, Void, Void> {

    public void cancel() {
        cancel(true);
    }
}
