/*
 * Read-only view of a page's index, bounds and label.
 */
package com.dorvinor.smediapdf.model;

import android.graphics.Rect;

public interface PageMetrics {
    int getIndex();
    Rect getBounds();
    String getLabel();
}
