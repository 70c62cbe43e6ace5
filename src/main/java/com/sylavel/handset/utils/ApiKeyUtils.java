package com.sylavel.handset.utils;

import android.content.Context;

import com.sylavel.handset.BaseApplication;

/**
 * The API keys the app hands to the article library, one per product, kept in the resources as
 * youtube_api_key_<product>. A product without a key gets null, which leaves YouTube rows out.
 */
public final class ApiKeyUtils {
    public static final ApiKeyUtils INSTANCE = new ApiKeyUtils();

    private ApiKeyUtils() {
    }

    public String getYoutubeApiKey(String product) {
        Context context = BaseApplication.getAppContext();
        int id = context.getResources().getIdentifier("youtube_api_key_" + product, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : null;
    }
}
