package com.sylavel.api.content.service;

import android.content.Context;

/**
 * Content service bound to a screen's context.
 */
public interface ContentService {

    class Factory {

        public static ContentService create(Context context) {
            return new ContextBoundService(context);
        }
    }
}
