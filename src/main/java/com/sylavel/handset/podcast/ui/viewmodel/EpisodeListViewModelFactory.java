/*
 * Builds EpisodeListViewModel instances bound to one channel id, because that view model's
 * constructor needs arguments that a no-argument factory cannot supply.
 */
package com.sylavel.handset.podcast.ui.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class EpisodeListViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final Application application;
    private final String channelId;

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
        // modelClass is not checked, and the result is cast to the requested type. Asking for any
        // other class therefore fails with a ClassCastException at the caller.
        return (T) new EpisodeListViewModel(this.application, this.channelId);
    }

    public EpisodeListViewModelFactory(Application application, String channelId) {
        Intrinsics.checkParameterIsNotNull(application, "application");
        Intrinsics.checkParameterIsNotNull(channelId, "channelId");
        this.application = application;
        this.channelId = channelId;
    }
}
