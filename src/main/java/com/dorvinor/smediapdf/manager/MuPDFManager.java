/*
 * Stores the d instance, the MuPDF core and the page view host handed to its constructor; calling
 * initialize just prints one line to standard output.
 */
package com.dorvinor.smediapdf.manager;

import androidx.fragment.app.d;

import com.artifex.mupdf.android.SmediaMuPDFCore;
import com.dorvinor.smediapdf.view.PageViewHost;

public class MuPDFManager {
    private d activity;
    private SmediaMuPDFCore core;
    private PageViewHost pageView;

    public MuPDFManager(d activity, PageViewHost pageView, SmediaMuPDFCore core) {
        this.activity = activity;
        this.core = core;
        this.pageView = pageView;
    }

    public void initialize() {
        System.out.println("helloo mupdfmanager initialization");
    }
}
