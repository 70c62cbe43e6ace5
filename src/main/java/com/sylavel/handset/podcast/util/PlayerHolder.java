package com.sylavel.handset.podcast.util;

import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector;

/**
 * A view that holds the connection to the playback service, so a player sheet opened from it can
 * reach the same player.
 */
public interface PlayerHolder {
    PodcastServiceConnector getServiceConnector();
}
