package com.sylavel.handset.podcast.util;

import android.graphics.Bitmap;

/** Receives artwork loaded by PodcastUtil.loadBitmap. */
public interface ArtworkCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onLoadFailed();
}
