package com.melviza.zhao.util;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtils {
    /**
     * Converts dp based value (density independent pixel) to pixel value based on the user's screen
     * density.
     *
     * @param value
     * @param context
     * @return
     */
    public static float scaleForDensity(float value, Context context) {
        Resources r = context.getResources();
        float ret = 0f;
        // 160 dpi is the baseline density. At 480 dpi the factor is 3, so 10 dp becomes 30 px.
        float factor = r.getDisplayMetrics().densityDpi / 160f;
        ret = value * factor;
        return ret;
    }
}
