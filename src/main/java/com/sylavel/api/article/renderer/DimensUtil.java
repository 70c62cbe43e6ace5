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

    /**
     * Like dpToPx, but cut down to whole pixels, as a layout offset is.
     */
    public static int getPixelOffset(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
