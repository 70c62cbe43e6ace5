package com.dorvinor.library;

import android.content.Context;

import com.dorvinor.library.service.BaseDownloadService;
import com.dorvinor.library.service.NewsMagService;
import com.dorvinor.library.settings.ReaderSettings;

/**
 * Starts a load of the paper's issue list through the running NewsMagService, and gives the
 * reader settings the download depends on.
 */
public class IssueLoader {
    private final Context context;
    private final ReaderSettings settings;
    private NewsMagService service;

    public IssueLoader(Context context) {
        this.context = context;
        this.settings = new ReaderSettings(context);
    }

    public ReaderSettings getSettings() {
        return settings;
    }

    /** Finds the download service; without one, start does nothing. */
    public IssueLoader prepare() {
        BaseDownloadService running = BaseDownloadService.getInstance();
        service = running instanceof NewsMagService ? (NewsMagService) running : null;
        return this;
    }

    public void start() {
        if (service != null) {
            service.refresh();
        }
    }
}
