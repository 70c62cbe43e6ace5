/*
 * Gson-mapped models for a live coverage feed. An Entries payload holds Content posts along with
 * the latest timestamp and refresh interval. Each post may carry Author and PlainBody lists.
 * Derived properties classify posts and body parts by their raw type strings and reformat fields
 * for display.
 */
package com.sylavel.api.content.model.livecoverage

import android.text.Html
import com.google.gson.annotations.SerializedName
import java.util.regex.Pattern

class LiveCoverage {
    data class Author(
            @SerializedName("id") val id: Long,
            @SerializedName("key") val key: String,
            @SerializedName("name") val name: String,
            @SerializedName("avatar") val avatar: String
    ) {

        /**
         * Takes the first single-quoted src value from the avatar HTML, e.g. "<img
         * src='a.png?x=1&amp;y=2'>" gives "a.png?x=1&y=2". Double-quoted or missing src yields
         * null.
         */
        val avatarUrl: String?
            get() {
                // Any exception while matching or decoding is swallowed and gives null, the same
                // as no match.
                try {
                    val pattern = Pattern.compile("src='(.*?)'")
                    val matcher = pattern.matcher(avatar)
                    if (matcher.find()) {
                        // Decodes HTML entities in the URL, e.g. "a.png?x=1&amp;y=2" becomes
                        // "a.png?x=1&y=2".
                        val spanned = Html.fromHtml(matcher.group(1))
                        if (spanned != null) {
                            return spanned.toString()
                        }
                    }
                } catch (e: Exception) {
                }

                return null
            }
    }

    data class Content(
            @SerializedName("id") val id: String,
            @SerializedName("type") val type: String,
            @SerializedName("render") val render: String,
            @SerializedName("headline") val headline: String?,
            @SerializedName("content") val content: String,
            @SerializedName("css_classes") val cssClasses: String,
            @SerializedName("timestamp") val timestamp: Long,
            @SerializedName("authors") val authors: List<Author>?,
            @SerializedName("entry_time") val entryTime: Long,
            @SerializedName("share_link") val shareLink: String,
            @SerializedName("plain_body") val plainBody: List<PlainBody>?,
            @SerializedName("key_event") val keyEvent: Boolean,
            @SerializedName("key_event_content") val keyEventContent: String?,
            @SerializedName("post_pinned_status") val postPinnedStatus: Boolean
    ) {
        /**
         * Null when there is no headline; uppercase() uses the root locale, so the result does not
         * depend on the device language.
         */
        val headlineInCap: String?
            get() = headline?.uppercase()

        /**
         * Plain decimal digits, e.g. 12345 becomes "12345".
         */
        val timestampString: String
            get() = timestamp.toString()

        val isKeyEvent: Boolean
            get() = keyEvent

        /**
         * Exact, case-sensitive match, so "Delete" is false.
         */
        val isTypeDelete: Boolean
            get() = type.equals("delete")
    }

    /**
     * entries may be null when the payload omits them, so callers must handle that case as well as
     * an empty list.
     */
    data class Entries(
            @SerializedName("entries") val entries: List<Content>?,
            @SerializedName("latest_timestamp") val latestTimestamp: Long,
            @SerializedName("refresh_interval") val refreshInterval: Int
    )

    data class PlainBody(
            @SerializedName("type") val type: String?,
            @SerializedName("value") val value: String?
    ) {
        /**
         * A null type makes isImage, isOEmbed and isText all false. The matches are
         * case-sensitive, e.g. "oembed" is not treated as oEmbed.
         */
        val isImage: Boolean
            get() = type != null && type == "image"

        val isOEmbed: Boolean
            get() = type != null && type == "oEmbed"

        val isText: Boolean
            get() = type != null && type == "text"
    }
}
