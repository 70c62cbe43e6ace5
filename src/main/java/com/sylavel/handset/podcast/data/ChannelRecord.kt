package com.sylavel.handset.podcast.data

/**
 * One row of the Channel table: a channel as the directory lists it, refreshed from its feed.
 * isFollowed is the user's favourite flag; lastUpdated is when its feed was last saved.
 */
class ChannelRecord(
    val channelId: String,
    val title: String?,
    val description: String?,
    val language: String?,
    val imageUrl: String?,
    val copyright: String?,
    val showUrl: String?,
    val noEpisodes: Int,
    val isFollowed: Boolean,
    val category: String?,
    val status: String? = null,
    val lastUpdated: Long = 0
) {
    /** True when the feed was never saved or was saved an hour or more ago. */
    fun isStale(): Boolean = System.currentTimeMillis() - lastUpdated >= STALE_AFTER_MS

    private companion object {
        const val STALE_AFTER_MS = 60 * 60 * 1000L
    }
}
