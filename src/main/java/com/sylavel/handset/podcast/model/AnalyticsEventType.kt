package com.sylavel.handset.podcast.model

/** EVENT: an action, tracked by PodcastService; PAGE_VIEW: a screen, tracked by PodcastActivity. */
enum class AnalyticsEventType {
    EVENT,
    PAGE_VIEW
}
