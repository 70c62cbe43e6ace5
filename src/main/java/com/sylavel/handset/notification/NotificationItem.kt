package com.sylavel.handset.notification

/**
 * One push topic of R.raw.notification_items: its label, its Marketing Cloud tag, the settings group
 * it is listed under, the version that last changed it and whether it is left out of the settings.
 */
data class NotificationItem(
    val name: String,
    val key: String,
    val group: Int,
    val updatedVersion: Int,
    val hide: Boolean
)
