/*
 * Holds an index payload's optional featured channel, categories and channel list.
 */
package com.sylavel.handset.podcast.api.model

import com.sylavel.handset.podcast.model.ChannelInfo

data class PodcastIndexResponse(
    val featured: ChannelInfo?,
    val categories: List<Category>?,
    val channels: List<ChannelInfo>?
)
