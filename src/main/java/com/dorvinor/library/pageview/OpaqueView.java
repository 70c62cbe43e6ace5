package com.dorvinor.library.pageview;

import android.content.Context;

import androidx.appcompat.widget.p;

/**
 * Claims full opacity, so its drawing must cover its whole bounds.
 */
class OpaqueView extends p {
    public OpaqueView(Context context) {
        super(context);
    }

    @Override
    public boolean isOpaque() {
        return true;
    }
}
