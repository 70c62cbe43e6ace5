package com.dorvinor.library.callback;

import java.io.IOException;

import okhttp3.ab;
import okhttp3.ad;

public interface Callback2 {
    void onFailure(ab call, IOException err);

    /**
     * May throw any Exception, so whoever calls this must catch it.
     */
    void onResponse(ad response) throws Exception;
}
