/*
 * Small helpers for the podcast screens that keep no state between calls. They turn feed values
 * into display text and switch feed addresses to https where allowed. They also load artwork
 * through Glide into a view or a callback, build the intent that opens an episode and post
 * analytics events on the default EventBus.
 */
package com.sylavel.handset.podcast.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.security.NetworkSecurityPolicy
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sylavel.handset.PodcastActivity
import com.sylavel.handset.podcast.model.AnalyticsEventType
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastAnalyticsEvent
import org.greenrobot.eventbus.EventBus
import java.text.DateFormat
import java.util.Date
import java.util.Locale

object PodcastUtil {
    private const val DOWNLOADS_CHANNEL = "DOWNLOADS_CHANNEL"

    /**
     * Compares showId with the DOWNLOADS_CHANNEL marker; a null channel gives false.
     */
    fun isDownloadsChannel(channelInfo: ChannelInfo?) = channelInfo?.showId == DOWNLOADS_CHANNEL

    /**
     * Feed addresses are often listed as http: they are upgraded to https, unless the platform
     * allows clear text to that host (as it does for a local server).
     */
    fun upgradeToHttps(url: String): String {
        if (!url.startsWith("http://")) {
            return url
        }
        val policy = NetworkSecurityPolicy.getInstance()
        // From API 24 the policy is asked about this URL's host; before that only the app-wide
        // setting exists.
        val cleartext = if (Build.VERSION.SDK_INT >= 24) {
            policy.isCleartextTrafficPermitted(Uri.parse(url).host ?: "")
        } else {
            policy.isCleartextTrafficPermitted
        }
        // Only the scheme is swapped; host, path and query are kept.
        return if (cleartext) url else "https://" + url.substring("http://".length)
    }

    /** A duration in seconds as h:mm:ss, or m:ss under an hour; nothing when unknown. */
    fun formatDuration(context: Context?, duration: Long?): String {
        // The context is not used. For example, 3725 gives 1 hour, 3725 / 60 % 60 = 2 minutes and
        // 5 seconds, so 1:02:05; 125 gives 2:05.
        duration ?: return ""
        val hours = duration / 3600
        val minutes = duration / 60 % 60
        val seconds = duration % 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%d:%02d", minutes, seconds)
        }
    }

    fun formatPublishDate(context: Context?, date: Date?): String {
        date ?: return ""
        // With a context the format follows the device's date settings; without one it is the
        // default locale's medium date.
        val format = context?.let { android.text.format.DateFormat.getMediumDateFormat(it) }
            ?: DateFormat.getDateInstance(DateFormat.MEDIUM)
        return format.format(date)
    }

    fun loadImage(context: Context, url: String?, target: ImageView?) {
        // Nothing is loaded when the url or the view is null.
        if (url != null && target != null) {
            // Tying the request to the application context keeps it from being cancelled with an
            // activity.
            Glide.with(context.applicationContext).load(url).into(target)
        }
    }

    fun loadBitmap(context: Context, url: String, callback: ArtworkCallback) {
        Glide.with(context.applicationContext).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback.onBitmapLoaded(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback.onLoadFailed()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /** Opens PodcastActivity on an episode. */
    @JvmOverloads
    fun createEpisodeIntent(context: Context?, showId: String?, episodeId: String?, pendingIntentFlag: Int = 0): Intent =
        Intent(context, PodcastActivity::class.java)
            .putExtra("channelId", showId)
            .putExtra("episodeId", episodeId)
            .addFlags(pendingIntentFlag)

    /**
     * Posts an analytics event for an action on a channel, and on its episode at index if there is
     * one; PodcastService tracks it.
     */
    fun sendAnalyticsEvent(action: String, channel: ChannelInfo?, index: Int = -1) {
        // The category prefers jsonCategory over category; a null channel still posts an event,
        // with null values.
        val values = mutableMapOf<String, String?>(
            "audio.channel" to channel?.title,
            "audio.category" to (channel?.jsonCategory ?: channel?.category)
        )
        // The episode keys are added only when an episode is found for index.
        channel?.findEpisodeByEpisodeIndex(index)?.let {
            values["audio.ep.id"] = it.mediaId
            values["audio.ep.name"] = it.title
        }
        EventBus.getDefault().post(PodcastAnalyticsEvent(AnalyticsEventType.EVENT, action, values))
    }

    /** Events of the podcast roadblock. */
    object AudioBreachTracker {
        /**
         * JvmStatic lets Java callers write AudioBreachTracker.trackEvent without INSTANCE; index
         * has no default here.
         */
        @JvmStatic
        fun trackEvent(action: String, channel: ChannelInfo?, index: Int) = sendAnalyticsEvent(action, channel, index)
    }
}
