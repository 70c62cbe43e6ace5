/*
 * Keeps one bitmap behind synchronized accessors and recycles the replaced bitmap when a different
 * one is set.
 */
package com.dorvinor.smediapdf.model;

import android.graphics.Bitmap;

public class BitmapHolder {
    private Bitmap bm = null;

    public BitmapHolder() {
    }

    public synchronized void clear() {
        bm = null;
    }

    public synchronized void setBm(Bitmap newBm) {
        // Skips recycling when the same bitmap is set again or the old one is already recycled.
        if (bm != null && bm != newBm && !bm.isRecycled())
        {
            bm.recycle();
            bm = null;
        }
        bm = newBm;
    }

    public synchronized Bitmap getBm() {
        return bm;
    }
}
