/*
 * Downloads a podcast feed as RSS XML and turns it into AcastRss objects. The companion object
 * builds one shared Retrofit client whose only converter is RssConverterFactory, so fetchRss
 * answers pass through parse. parse reads the first channel's fields, its iTunes image and
 * categories, and one AcastEpisode per item element. Dates and durations go through DateConverters
 * and DurationConverter. Elements are matched by local name and namespace, and only among direct
 * children.
 */
package com.sylavel.handset.podcast.api

import android.content.Context
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.api.model.AcastCategory
import com.sylavel.handset.podcast.api.model.AcastChannel
import com.sylavel.handset.podcast.api.model.AcastEnclosure
import com.sylavel.handset.podcast.api.model.AcastEpisode
import com.sylavel.handset.podcast.api.model.AcastImage
import com.sylavel.handset.podcast.api.model.AcastRss
import com.sylavel.handset.podcast.model.DateConverters
import com.sylavel.handset.podcast.model.DurationConverter
import okhttp3.ResponseBody
import org.w3c.dom.Element
import org.xml.sax.InputSource
import retrofit2.Call
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url
import java.io.Reader
import java.lang.reflect.Type
import javax.xml.parsers.DocumentBuilderFactory

/** Fetches a channel's feed from the address the directory gives for it. */
interface AcastRssApiProvider {

    @GET
    fun fetchRss(@Url url: String): Call<AcastRss?>

    companion object {
        private var instance: AcastRssApiProvider? = null

        // Synchronized, so two threads calling at once cannot build two clients; every later call
        // returns the cached one.
        @Synchronized
        fun instance(context: Context): AcastRssApiProvider = instance ?: Retrofit.Builder()
            .baseUrl(context.getString(R.string.podcast_api_url))
            .addConverterFactory(RssConverterFactory)
            .build()
            .create(AcastRssApiProvider::class.java)
            .also { instance = it }
    }

    /** Reads a feed into AcastRss, its dates and durations through the feed type converters. */
    object RssConverterFactory : Converter.Factory() {
        /**
         * Namespace of the iTunes podcast tags. Elements such as itunes:duration are matched by
         * this URI, not by their prefix.
         */
        private const val ITUNES = "http://www.itunes.com/dtds/podcast-1.0.dtd"

        /**
         * Only AcastRss gets a converter. For any other type this returns null and Retrofit looks
         * to other factories. use closes the body once it has been read.
         */
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit):
                Converter<ResponseBody, *>? =
            if (type == AcastRss::class.java) Converter<ResponseBody, AcastRss> { body -> body.use { parse(it.charStream()) } } else null

        fun parse(reader: Reader): AcastRss {
            // Namespace awareness is needed for localName and namespaceURI to be set. Without it,
            // children() would match no element.
            val document = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
                .newDocumentBuilder().parse(InputSource(reader))
            // A feed without a channel element gives AcastRss(null), not an error.
            val channel = document.documentElement.children("channel").firstOrNull() ?: return AcastRss(null)
            val dates = DateConverters()
            val durations = DurationConverter()
            // Each tag is optional. A missing one gives null, and a missing pubDate or duration
            // skips its converter. A missing enclosure still gives an AcastEnclosure, whose url is
            // null.
            val episodes = channel.children("item").map { item ->
                AcastEpisode(
                    item.text("guid"),
                    AcastEnclosure(item.children("enclosure").firstOrNull()?.getAttribute("url")),
                    item.text("title"),
                    item.text("subtitle", ITUNES),
                    item.text("description"),
                    item.text("pubDate")?.let { dates.read(it) },
                    item.text("explicit", ITUNES),
                    item.text("duration", ITUNES)?.let { durations.read(it) },
                    item.text("episodeType", ITUNES)
                )
            }
            // Plain RSS tags have no namespace, so they are looked up with null. For example,
            // <title> matches channel.text("title") but <itunes:title> does not.
            return AcastRss(
                AcastChannel(
                    channel.text("title"),
                    channel.text("description"),
                    channel.text("language"),
                    channel.text("copyright"),
                    channel.children("image", ITUNES).firstOrNull()?.let { AcastImage(it.getAttribute("href")) },
                    channel.children("category", ITUNES).map { AcastCategory(it.getAttribute("text")) },
                    episodes
                )
            )
        }

        /**
         * Only direct children are searched. The title inside a channel's <image> element is
         * therefore never taken for the channel's own title.
         */
        private fun Element.children(name: String, namespace: String? = null): List<Element> =
            (0 until childNodes.length).map { childNodes.item(it) }.filterIsInstance<Element>()
                .filter { it.localName == name && it.namespaceURI == namespace }

        /**
         * Takes the first match's text with surrounding whitespace trimmed, so an empty tag gives
         * "" rather than null.
         */
        private fun Element.text(name: String, namespace: String? = null): String? =
            children(name, namespace).firstOrNull()?.textContent?.trim()
    }
}
