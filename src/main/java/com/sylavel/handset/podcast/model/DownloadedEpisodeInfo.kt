package com.sylavel.handset.podcast.model

/*
*
*Holder class for information about downloaded episode
*
* */

data class DownloadedEpisodeInfo(
    val episodeInfo: PodcastEpisodeInfo?,
    val channelId: String?,
    val channelName: String?,
    val imageUrl: String?
)
