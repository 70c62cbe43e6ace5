/*
 * Exposes one channel's episodes, or the downloads channel, as LiveData and records which episode
 * is current. The constructor switch-maps refreshTrigger onto loadChannel. Because the trigger
 * starts as false, the channel loads once the result is observed, and each refresh() loads it
 * again with refreshing requested. loadChannel also overwrites channelLiveData with the inner
 * repository LiveData, so after the first load the getter and episode selection use that inner
 * source rather than the switch-mapped one.
 */
package com.sylavel.handset.podcast.ui.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.sylavel.handset.podcast.config.PodcastRepository;
import com.sylavel.handset.podcast.model.ChannelInfo;
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class EpisodeListViewModel extends AndroidViewModel {
    private LiveData<ChannelInfo> channelLiveData;
    private PodcastEpisodeInfo currentEpisode;
    /**
     * Starts false, and its value also decides whether observeChannel is asked to refresh.
     */
    private final MutableLiveData<Boolean> refreshTrigger = new MutableLiveData<>(false);

    private final void selectEpisodeByIndex(Integer num) {
        // getValue is null until the channel has emitted, and in that case the selection is
        // dropped.
        ChannelInfo channelInfo = this.channelLiveData.getValue();
        if (channelInfo != null) {
            channelInfo.updateCurrentlyPlayingEpisodeByIndex(num);
        }
    }

    public final void setCurrentEpisode(PodcastEpisodeInfo podcastEpisodeInfo) {
        this.currentEpisode = podcastEpisodeInfo;
    }

    private final LiveData<ChannelInfo> loadChannel(Context context, String str) {
        LiveData<ChannelInfo> liveData;
        // The literal id "DOWNLOADS_CHANNEL" loads downloaded episodes instead of a channel, and
        // refreshTrigger is then ignored.
        if (Intrinsics.areEqual((Object) "DOWNLOADS_CHANNEL", (Object) str)) {
            liveData = new PodcastRepository(context).observeDownloadedEpisodes();
        } else {
            // This passes true only after refresh() has posted true. Nothing resets the trigger to
            // false, so every later reload also asks for a refresh.
            liveData = new PodcastRepository(context).observeChannel(str, Intrinsics.areEqual((Object) this.refreshTrigger.getValue(), (Object) true));
        }
        this.channelLiveData = liveData;
        return liveData;
    }

    public final LiveData<ChannelInfo> getChannelLiveData() {
        return this.channelLiveData;
    }

    public final PodcastEpisodeInfo getCurrentEpisode() {
        return this.currentEpisode;
    }

    public final void refresh() {
        // postValue delivers on the main thread after this method returns, so the reload is
        // deferred and this method can be called from any thread.
        this.refreshTrigger.postValue(true);
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final void selectEpisode(String episodeId) {
        // A null id passes a null index straight to updateCurrentlyPlayingEpisodeByIndex.
        if (episodeId == null) {
            selectEpisodeByIndex(null);
            return;
        }
        ChannelInfo channelInfo = this.channelLiveData.getValue();
        Integer num = null;
        if (channelInfo != null) {
            // An unknown id, or a channel that has not loaded yet, also yields a null index, which
            // is passed on in the same way as a null id.
            Integer episodeIndex = channelInfo.findEpisodeIndexByEpisodeId(episodeId);
            if (episodeIndex != null) {
                num = Integer.valueOf(episodeIndex.intValue());
            }
        }
        selectEpisodeByIndex(num);
    }

    public EpisodeListViewModel(final Application application, String str) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
        Intrinsics.checkParameterIsNotNull(str, "channelId");
        this.channelId = str;
        // The channel is reloaded each time refreshTrigger emits
        LiveData<ChannelInfo> channelData = Transformations.switchMap((LiveData) this.refreshTrigger, (Function1) new Function1() {
            public final LiveData<ChannelInfo> apply(Boolean bool) {
                EpisodeListViewModel viewModel = EpisodeListViewModel.this;
                return viewModel.loadChannel(application, viewModel.getChannelId());
            }

            @Override
            public Object invoke(Object value) {
                return apply((Boolean) value);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull((Object) channelData, "Transformations.switchMa\u2026ion, channelId)\n        }");
        this.channelLiveData = channelData;
    }

    private final String channelId;
}
