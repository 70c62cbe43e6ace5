// Stand-in for ExoPlayer 2.9 (not served by any registry): ProgressiveDownloadAction, one whole
// media file.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

/**
 * Has no type, version or deserializer, unlike ExoPlayer's class, whose actions carry all three.
 */
public final class ProgressiveDownloadAction extends DownloadAction {
    private ProgressiveDownloadAction(Uri uri, boolean isRemoveAction, byte[] data, String customCacheKey) {
        super(uri, isRemoveAction, data, customCacheKey);
    }

    public static ProgressiveDownloadAction createDownloadAction(Uri uri, byte[] data, String customCacheKey) {
        return new ProgressiveDownloadAction(uri, false, data, customCacheKey);
    }

    public static ProgressiveDownloadAction createRemoveAction(Uri uri, byte[] data, String customCacheKey) {
        return new ProgressiveDownloadAction(uri, true, data, customCacheKey);
    }
}
