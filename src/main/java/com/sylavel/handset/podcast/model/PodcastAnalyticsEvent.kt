/*
 * Carries an analytics event's type, page name and optional key-value data.
 */
package com.sylavel.handset.podcast.model

data class PodcastAnalyticsEvent(
    val type: AnalyticsEventType,
    val pageName: String,
    val keyValueData: Map<String, String?>?,
    val background: Boolean = false
)
