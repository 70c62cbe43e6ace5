/*
 * Stores a text size multiplier in a private SharedPreferences file. The preferences are loaded
 * lazily into a static field on first use, and the multiplier defaults to 1 when it was never set.
 */
package com.sylavel.api.article.renderer;

import android.content.Context;
import android.content.SharedPreferences;

public class RendererPreferences {

    protected static SharedPreferences preferences;

    protected static void initPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("RendererPreferences", Context.MODE_PRIVATE);
        }
    }

    public static void setTextSizeMultiplier(Context context, float multiplier) {
        initPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("RendererPreferences.KEY_TEXT_SIZE_MULTIPLIER", multiplier);
        // commit writes synchronously, so the new value is on disk when this returns.
        editor.commit();
    }

    public static float getTextSizeMultiplier(Context context) {
        initPreferences(context);
        return preferences.getFloat("RendererPreferences.KEY_TEXT_SIZE_MULTIPLIER", 1f);
    }
}
