/*
 * Identifies an episode by channel and episode id, and converts it to and from one "|"-joined
 * string.
 */
package com.sylavel.handset.podcast.model

data class EpisodeKey(
    val channelId: String,
    val episodeId: String
) {
    companion object {
        const val splitChar = "|"

        fun fromString(value: String): EpisodeKey? {
            val split = value.split(splitChar)
            // Needs two or more parts: "a|b|c" gives channel "a" and episode "b", and a string
            // with no "|" gives null.
            if (split.size > 1) {
                return EpisodeKey(split[0], split[1])
            }
            return null
        }

        fun fromTag(tag: Any?): EpisodeKey? {
            // A tag that is not a String gives null.
            val strTag = tag as? String
            strTag?.let {
                return fromString(it)
            }
            return null
        }
    }

    override fun toString(): String {
        return "$channelId$splitChar$episodeId"
    }

}
