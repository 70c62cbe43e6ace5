// Stand-in for Brightcove's IMA plugin (com.brightcove.ima), which no registry serves. When its
// video view is about to play, it asks the app for the ad requests of the video ("adsRequestForVideo")
// and keeps them; it reaches no ad server, so no ad plays and it reports "didFailToPlayAd".
package com.brightcove.ima;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoogleIMAComponent {
    private final EventEmitter eventEmitter;
    private final VideoAdPlayer videoAdPlayer = new VideoAdPlayer() {
    };
    private final List<AdsRequest> adsRequests = new ArrayList<>();

    public GoogleIMAComponent(BrightcoveExoPlayerVideoView videoView, EventEmitter eventEmitter, boolean useAdRules) {
        this.eventEmitter = eventEmitter;
        eventEmitter.on("willStartPlaying", event ->
                eventEmitter.request("adsRequestForVideo", new HashMap<>(), this::onAdsRequests));
    }

    @SuppressWarnings("unchecked")
    private void onAdsRequests(Event event) {
        Object requests = event.properties.get("adsRequests");
        if (requests instanceof List) {
            adsRequests.addAll((List<AdsRequest>) requests);
        }
        eventEmitter.emit("didFailToPlayAd", new HashMap<>());
    }

    public VideoAdPlayer getVideoAdPlayer() {
        return videoAdPlayer;
    }

    public List<AdsRequest> getAdsRequests() {
        return adsRequests;
    }
}
