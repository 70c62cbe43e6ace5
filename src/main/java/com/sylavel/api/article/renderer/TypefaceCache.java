/*
 * Loads typefaces from the assets fonts folder once per file name and keeps them in a static map
 * created on first use, so repeated lookups share one Typeface instance.
 */
package com.sylavel.api.article.renderer;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache {

    private static HashMap<String, Typeface> typefaceCache;

    public static Typeface getTypefaceForResource(Context context, int fontFileResId) {
        return getTypefaceForAsset(context, context.getString(fontFileResId));
    }

    public static Typeface getTypefaceForAsset(Context context, String fontFile) {
        if (typefaceCache == null) {
            typefaceCache = new HashMap<>();
        }
        // Keys are the bare file name; the "fonts/" prefix is added only when loading.
        if (!typefaceCache.containsKey(fontFile)) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFile);
            typefaceCache.put(fontFile, typeface);
        }
        return typefaceCache.get(fontFile);
    }
}
