package com.sylavel.handset.podcast.util

import android.app.Activity
import android.widget.Toast
import com.sylavel.handset.podcast.R

object PlaybackErrorHandler {
    /** Tells the user the episode could not be played; nothing without an activity. */
    fun showPlaybackError(activity: Activity?) {
        activity?.let { Toast.makeText(it, R.string.podcast_playback_error, Toast.LENGTH_LONG).show() }
    }
}
