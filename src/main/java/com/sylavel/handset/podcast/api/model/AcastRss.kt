package com.sylavel.handset.podcast.api.model

/** A podcast feed (RSS 2.0 with itunes: tags), as AcastRssApiProvider reads it. */
class AcastRss(val acastChannel: AcastChannel?)

class AcastChannel(
    val title: String?,
    val description: String?,
    val language: String?,
    val copyright: String?,
    val acastImage: AcastImage?,
    val categoryList: List<AcastCategory>?,
    val episodes: List<AcastEpisode>
)

class AcastImage(val url: String?)

class AcastCategory(val text: String?)
