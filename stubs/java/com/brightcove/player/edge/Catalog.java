// Stand-in for the Brightcove Player SDK (com.brightcove.player): an account's video catalog. The
// catalog service is not reached: a lookup with the account's policy key gives the video of that
// id or reference id; one without a key fails, as the service refuses it. Results come on the main
// thread.
package com.brightcove.player.edge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Video;

public class Catalog {
    private final String accountId;
    private final String policyKey;

    public Catalog(EventEmitter eventEmitter, String accountId, String policyKey) {
        this.accountId = accountId;
        this.policyKey = policyKey;
    }

    public void findVideoByID(String videoId, VideoListener listener) {
        find(videoId, listener);
    }

    public void findVideoByReferenceID(String referenceId, VideoListener listener) {
        find(referenceId, listener);
    }

    private void find(String id, VideoListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(policyKey) || TextUtils.isEmpty(accountId)) {
                listener.onError("account and policy key are needed");
            } else {
                listener.onVideo(new Video(id, accountId));
            }
        });
    }
}
