package com.melviza.zhao.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {
    /**
     * Gets screen size.
     *
     * @param context
     * @return the screen layout size bits
     */
    @SuppressLint("InlinedApi")
    public static int getScreenLayoutSize(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Masking keeps only the size bits, giving one of the SCREENLAYOUT_SIZE_ constants, or
        // UNDEFINED.
        int screenSize = config.screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize;
    }
}
