/*
 * Holds a horizontal scroll view together with an x and y scroll offset, fixed at construction;
 * nothing here reads the view or applies the offsets.
 */
package com.sylavel.handset.network;

import android.widget.HorizontalScrollView;

public final class ScrollPosition {
    private final HorizontalScrollView view;
    private final int scrollX;
    private final int scrollY;

    public final HorizontalScrollView getView() {
        return this.view;
    }

    public final int getScrollX() {
        return this.scrollX;
    }

    public final int getScrollY() {
        return this.scrollY;
    }

    public ScrollPosition(HorizontalScrollView view, int scrollX, int scrollY) {
        this.view = view;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }
}
