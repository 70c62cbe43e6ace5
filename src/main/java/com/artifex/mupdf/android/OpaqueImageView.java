/*
 * Image view that always reports itself opaque, so Android skips drawing whatever lies behind it.
 */
package com.artifex.mupdf.android;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

class OpaqueImageView extends AppCompatImageView {
	public OpaqueImageView(Context context) {
		super(context);
	}

	@Override
	public boolean isOpaque() {
		return true;
	}
}
