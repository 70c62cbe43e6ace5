package com.sylavel.handset.podcast.util

/**
 * Download state of an episode as stored in the Episode table. The downloads list shows episodes
 * whose value is 1 or 2.
 */
enum class DownloadStatus(val statusValue: Int) {
    NOT_DOWNLOADED(0),
    DOWNLOADING(1),
    DOWNLOADED(2);

    fun isCompleted() = this == DOWNLOADED

    companion object {
        /** A null or unknown value reads as NOT_DOWNLOADED. */
        fun fromValue(value: Int?): DownloadStatus = values().firstOrNull { it.statusValue == value } ?: NOT_DOWNLOADED
    }
}
