package com.sylavel.handset;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewExtensionsKt {
    public static final void setVisible(View view, boolean isVisible) {
        Intrinsics.checkParameterIsNotNull(view, "$this$show");
        // 0 is View.VISIBLE and 8 is View.GONE, so false also frees the view's layout space.
        view.setVisibility(isVisible ? 0 : 8);
    }
}
