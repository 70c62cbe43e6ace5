/*
 * Observes a lifecycle. On create it reads the delay from remote config and starts a timer that
 * sets articleRead. On pause it saves the article id to the read list if the timer has already
 * fired, then cancels any timer still pending.
 */
package com.sylavel.handset.utils

import android.os.Handler
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.sylavel.api.config.RemoteConfig
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.model.AppConfig

/**
 * Handles marking an article as read once it has been open for the configured delay
 * (2000 milliseconds unless the app config sets a positive value).
 */
class ReadArticleHandler(private val readArticleSlug: String,
                         private val articleId: String) : LifecycleObserver {

    private val tag = "ReadArticleHandler"
    private var delayMs = 2000L
    private val handler = Handler()
    private var articleRead = false

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun initialize() {
        try {
            val config = RemoteConfig.getInstance(BaseApplication.getAppContext())
                    .getConfig(AppConfig::class.java) as AppConfig
            val delay = config.readArticleDelay
            // A zero, negative or unreadable config value keeps the 2000 ms default; e.g. a value
            // of 5000 makes the article count as read after five seconds.
            if (delay > 0) {
                delayMs = delay
            }
        } catch (e: Exception) {
            Log.e(tag, "Could not load config", e)
        }

        handler.postDelayed(markReadRunnable, delayMs)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun recordArticleRead() {
        if (articleRead) {
            val readArticles = PreferenceHelper.getReadArticleIds(BaseApplication.getAppContext())
            // A null list skips saving, and an id already present is not added twice.
            if (readArticles != null && !readArticles.contains(articleId)) {
                PreferenceHelper.addReadArticleId(BaseApplication.getAppContext(), articleId)
            }
        }
        handler.removeCallbacks(markReadRunnable)
    }

    /**
     * Initialised at construction, so it exists before ON_CREATE posts it and ON_PAUSE removes it.
     */
    private val markReadRunnable = Runnable {
        articleRead = true
    }
}
