package com.sylavel.handset.podcast.util

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.sylavel.handset.podcast.R

/**
 * Shows either the content views or the loading container, which holds a progress bar while
 * loading and a message on error.
 */
class ContentLoadingHelper(private val contentViews: List<View?>, private val loadingContainer: View?) {

    fun showLoading() = show(content = false, error = false)

    fun showError() = show(content = false, error = true)

    fun showContent() = show(content = true, error = false)

    private fun show(content: Boolean, error: Boolean) {
        contentViews.forEach { it?.visibility = if (content) View.VISIBLE else View.GONE }
        loadingContainer?.visibility = if (content) View.GONE else View.VISIBLE
        loadingContainer?.findViewById<ProgressBar>(R.id.view_loading_with_error_progress)?.visibility =
            if (error) View.GONE else View.VISIBLE
        loadingContainer?.findViewById<TextView>(R.id.view_loading_with_error_message)?.visibility =
            if (error) View.VISIBLE else View.GONE
    }
}
