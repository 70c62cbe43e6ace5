/*
 * Image view that reports itself opaque, so the framework need not draw anything behind it.
 */
package com.dorvinor.library.pageview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

class OpaqueView extends AppCompatImageView {
    public OpaqueView(Context context) {
        super(context);
    }

    @Override
    public boolean isOpaque() {
        return true;
    }
}
