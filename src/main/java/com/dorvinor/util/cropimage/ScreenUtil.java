package com.dorvinor.util.cropimage;

import android.content.Context;

/** Screen measures for the crop screen. */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
