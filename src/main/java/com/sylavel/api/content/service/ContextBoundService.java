/*
 * Implements ContentService and keeps an Android Context given at construction; the no-argument
 * constructor leaves that context null.
 */
package com.sylavel.api.content.service;

import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ContextBoundService implements ContentService {

    private final static Logger log = LoggerFactory.getLogger(ContextBoundService.class);

    private Context context;

    public ContextBoundService() {
    }

    public ContextBoundService(Context context) {
        this.context = context;
    }

}
