package com.dorvinor.library.model;

import android.graphics.Rect;

/**
 * Read-only view of a page's number, text and bounds.
 */
public interface PageSource {
    int getPageNumber();

    String getText();

    Rect getBounds();
}
