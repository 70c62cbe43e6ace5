package com.sylavel.handset.podcast.util

import android.text.Spanned
import androidx.core.text.HtmlCompat

object HtmlUtil {
    private val IMAGE_TAG = Regex("<img[^>]*>", RegexOption.IGNORE_CASE)

    /** Feed text with its HTML rendered; null gives empty text. */
    @JvmStatic
    fun parseHtml(html: String?): Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

    /** As parseHtml, without the images the HTML holds. */
    @JvmStatic
    fun stripImages(html: String): Spanned = parseHtml(html.replace(IMAGE_TAG, ""))
}
