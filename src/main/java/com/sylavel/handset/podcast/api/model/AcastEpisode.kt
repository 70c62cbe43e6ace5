package com.sylavel.handset.podcast.api.model

import java.util.Date

/** One item of a feed; episodeId is its guid and the enclosure holds the audio file. */
class AcastEpisode(
    val episodeId: String?,
    val acastEnclosure: AcastEnclosure,
    val title: String?,
    val subTitle: String?,
    val description: String?,
    val publishDate: Date?,
    val explicit: String?,
    val duration: Long?,
    val episodeType: String?
)

class AcastEnclosure(val url: String?)
