/*
 * Gives the size class of the current screen from the resource configuration.
 */
package com.dorvinor.smediapdf.util;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {

    public static int getScreenLayout(Context context)
    {
        // The mask keeps only the size bits, giving one of the Configuration.SCREENLAYOUT_SIZE_*
        // values.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

}
