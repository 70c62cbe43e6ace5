package com.sylavel.api.article.renderer;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts layout sizes given in code to pixels for the device's display.
 */
public final class DimensUtil {
    private DimensUtil() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
