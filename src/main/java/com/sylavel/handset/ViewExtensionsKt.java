package com.sylavel.handset;

import android.view.View;

import kotlin.e.b.k;

public final class ViewExtensionsKt {
    public static final void setVisible(View view, boolean isVisible) {
        k.b(view, "$this$show");
        // 0 is View.VISIBLE and 8 is View.GONE, so false also frees the view's layout space.
        view.setVisibility(isVisible ? 0 : 8);
    }
}
