package com.sylavel.handset.podcast.ui.viewmodel;

import android.app.Application;

import androidx.lifecycle.w;
import androidx.lifecycle.y;

import kotlin.e.b.k;

/**
 * Always builds an EpisodeListViewModel, whatever class is requested. The cast is unchecked, so
 * only requests for that class are valid.
 */
public final class EpisodeListViewModelFactory extends y.d {
    private final Application application;
    private final String channelId;

    @Override
    public <T extends w> T a(Class<T> modelClass) {
        k.b(modelClass, "modelClass");
        return (T) new EpisodeListViewModel(this.application, this.channelId);
    }

    public EpisodeListViewModelFactory(Application application, String channelId) {
        k.b(application, "application");
        k.b(channelId, "channelId");
        this.application = application;
        this.channelId = channelId;
    }
}
