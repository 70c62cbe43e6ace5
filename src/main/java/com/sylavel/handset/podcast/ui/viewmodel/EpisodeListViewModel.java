package com.sylavel.handset.podcast.ui.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.q;
import androidx.lifecycle.v;

import com.sylavel.handset.podcast.config.PodcastRepository;
import com.sylavel.handset.podcast.model.ChannelInfo;
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo;

import kotlin.e.b.k;

/**
 * Holds the episode list of one channel and the chosen episode. The id "DOWNLOADS_CHANNEL"
 * switches to downloaded episodes instead of a channel.
 */
public final class EpisodeListViewModel extends androidx.lifecycle.a_2 {
    private LiveData<ChannelInfo> channelLiveData;
    private PodcastEpisodeInfo currentEpisode;
    /**
     * The initial false is passed to the first channel load. After refresh() it is true for every
     * later load, since nothing in this class sets it back.
     */
    private final q<Boolean> refreshTrigger = new q<>(false);

    private final void selectEpisodeByIndex(Integer num) {
        ChannelInfo channelInfo = this.channelLiveData.a();
        if (channelInfo != null) {
            channelInfo.updateCurrentlyPlayingEpisodeByIndex(num);
        }
    }

    public final void setCurrentEpisode(PodcastEpisodeInfo podcastEpisodeInfo) {
        this.currentEpisode = podcastEpisodeInfo;
    }

    private final LiveData<ChannelInfo> loadChannel(Context context, String str) {
        LiveData<ChannelInfo> liveData;
        // The downloads source takes no refresh flag, so refresh() only reloads it.
        if (k.a((Object) "DOWNLOADS_CHANNEL", (Object) str)) {
            liveData = new PodcastRepository(context).observeDownloadedEpisodes();
        } else {
            liveData = new PodcastRepository(context).observeChannel(str, k.a((Object) this.refreshTrigger.a(), (Object) true));
        }
        // From the first load on, channelLiveData holds the latest repository source rather than
        // the mapped one built in the constructor.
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
        this.refreshTrigger.b(true);
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final void selectEpisode(String episodeId) {
        if (episodeId == null) {
            selectEpisodeByIndex(null);
            return;
        }
        // An unknown id, or a channel that has not loaded yet, selects null, the same as a null
        // id.
        ChannelInfo channelInfo = this.channelLiveData.a();
        Integer num = null;
        if (channelInfo != null) {
            Integer episodeIndex = channelInfo.findEpisodeIndexByEpisodeId(episodeId);
            if (episodeIndex != null) {
                num = Integer.valueOf(episodeIndex.intValue());
            }
        }
        selectEpisodeByIndex(num);
    }

    public EpisodeListViewModel(final Application application, String str) {
        super(application);
        k.b(application, "application");
        k.b(str, "channelId");
        // Assigned before the mapping is built, because every load reads it.
        this.channelId = str;
        // The channel is reloaded each time refreshTrigger emits
        LiveData<ChannelInfo> channelData = v.b((LiveData) this.refreshTrigger, (androidx.a.a.c.a_2) new androidx.a.a.c.a_2() {
            public final LiveData<ChannelInfo> apply(Boolean bool) {
                EpisodeListViewModel viewModel = EpisodeListViewModel.this;
                return viewModel.loadChannel(application, viewModel.getChannelId());
            }

            @Override
            public Object a(Object obj) {
                return apply((Boolean) obj);
            }
        });
        k.a((Object) channelData, "Transformations.switchMa\u2026ion, channelId)\n        }");
        this.channelLiveData = channelData;
    }

    private final String channelId;
}
