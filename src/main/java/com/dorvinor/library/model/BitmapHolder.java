/*
 * Holds one Bitmap under the object's lock and recycles the old bitmap when a different one
 * replaces it.
 */
package com.dorvinor.library.model;

import android.graphics.Bitmap;

public class BitmapHolder {
    private Bitmap bitmap = null;

    public synchronized void clear() {
        bitmap = null;
    }

    /**
     * Recycles the previous bitmap only if it differs and is not already recycled, so setting the
     * same bitmap again keeps it alive. clear drops the reference without recycling.
     */
    public synchronized void setBitmap(Bitmap bitmap) {
        if (this.bitmap != null) {
            if (this.bitmap != bitmap &&
                    !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
        }
        this.bitmap = bitmap;
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }
}
