// Stand-in for ExoPlayer 2.9 (not served by any registry): DownloadAction.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

public class DownloadAction {
    public final Uri uri;
    public final boolean isRemoveAction;
    /** Data the app stores with the action. */
    public final byte[] data;
    public final String customCacheKey;

    protected DownloadAction(Uri uri, boolean isRemoveAction, byte[] data, String customCacheKey) {
        this.uri = uri;
        this.isRemoveAction = isRemoveAction;
        this.data = data != null ? data : new byte[0];
        this.customCacheKey = customCacheKey;
    }

    /** The cache key the content is stored under. */
    public String getCacheKey() {
        return customCacheKey != null ? customCacheKey : uri.toString();
    }
}
