/*
 * Holds a directory search result and the favourite channel list as LiveData, each built by a
 * fresh PodcastRepository. searchDirectory and loadChannels must be called before their getters
 * are used, because those getters return null until then. Each call made while loaded is false
 * replaces the held LiveData, so callers should read the getter again after calling and observe
 * the new object.
 */
package com.sylavel.handset.podcast.ui.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sylavel.handset.podcast.api.ApiResponse;
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse;
import com.sylavel.handset.podcast.config.PodcastRepository;
import com.sylavel.handset.podcast.model.ChannelInfo;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DirectoryViewModel extends AndroidViewModel {
    private LiveData<List<ChannelInfo>> channelList;
    private boolean loaded;
    /**
     * Exposed as mutable so callers can set the loading state. It starts with no value.
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private LiveData<ApiResponse<PodcastIndexResponse>> searchResult;

    public final void searchDirectory(String directory, String category) {
        Intrinsics.checkParameterIsNotNull(directory, "directory");
        Intrinsics.checkParameterIsNotNull(category, "category");
        // While loaded is false, every call starts a new repository query and replaces
        // searchResult.
        if (!this.loaded) {
            Application application = getApplication();
            Intrinsics.checkExpressionValueIsNotNull((Object) application, "getApplication()");
            this.searchResult = new PodcastRepository(application).observeDirectory(directory, category);
        }
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    public final MutableLiveData<Boolean> getLoading() {
        return this.loading;
    }

    /**
     * Null until searchDirectory has run.
     */
    public final LiveData<ApiResponse<PodcastIndexResponse>> getSearchResult() {
        return this.searchResult;
    }

    /**
     * Null until loadChannels has run.
     */
    public final LiveData<List<ChannelInfo>> getChannelList() {
        return this.channelList;
    }

    public final void loadChannels() {
        if (!this.loaded) {
            Application application = getApplication();
            Intrinsics.checkExpressionValueIsNotNull((Object) application, "getApplication()");
            this.channelList = new PodcastRepository(application).observeFavourites();
        }
    }

    public DirectoryViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
    }
}
