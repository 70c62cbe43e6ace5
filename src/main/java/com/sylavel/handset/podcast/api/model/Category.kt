/*
 * Groups channels under a titled, slugged category with one featured channel.
 */
package com.sylavel.handset.podcast.api.model

import com.sylavel.handset.podcast.model.ChannelInfo

data class Category(
    val featured: ChannelInfo,
    val title: String,
    val slug: String,
    val channels: List<ChannelInfo>
)
