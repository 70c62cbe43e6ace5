package com.sylavel.handset;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewExtensionsKt {
    public static final void setVisible(View view, boolean isVisible) {
        Intrinsics.checkParameterIsNotNull(view, "$this$show");
        // False hides with GONE, which also frees the view's layout space.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
