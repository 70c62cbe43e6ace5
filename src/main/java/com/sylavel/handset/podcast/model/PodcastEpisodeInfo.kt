/*
 * Holds an episode's metadata, playback position and download state, mostly as mutable properties.
 */
package com.sylavel.handset.podcast.model

import com.sylavel.handset.podcast.util.DownloadStatus
import java.util.Date

data class PodcastEpisodeInfo(
    var showId: String,
    var mediaId: String,
    var streamUrl: String?,
    var imageUrl: String?,
    var title: String?,
    var subtitle: String?,
    var description: String?,
    var publishDate: Date?,
    var isExplicit: Boolean?,
    var duration: Long?,
    var downloadStatus: DownloadStatus?,
    var lastPlayedPosition: Long?,
    val type: String?,
    val downloadedTime: Long? = null
) {
    /**
     * Body properties, like this one and channelTitle, are left out of equals, hashCode, copy and
     * toString.
     */
    var isPlaying = false
    var channelTitle: String? = null
}
