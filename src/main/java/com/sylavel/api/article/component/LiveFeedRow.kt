/*
 * Renders one live-coverage entry as a RecyclerView row: a header (pinned marker, relative time,
 * key-event image, first author, headline) and a body built at bind time from text, image and
 * embed parts. Construction caps maxWidth to the screen width once, and the view holder styles
 * each inflated view once. Each bind clears the attachment container and appends new child views
 * per body part, or a single WebView of the rendered HTML when there are no parts. Images load
 * twice, first to learn their size and then resized to maxWidth. The factory builds numbered rows
 * and forwards row changes to a gallery adapter.
 */
package com.sylavel.api.article.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.sylavel.api.article.R
import com.sylavel.api.article.fragment.GalleryAdapter
import com.sylavel.api.article.renderer.TypefaceCache
import com.sylavel.api.article.renderer.WebViewScripts
import com.sylavel.api.article.time.TimeAgoFormatter
import com.sylavel.api.article.views.ScaledTextSizeTextView
import com.sylavel.api.auth.AuthAPI
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.content.model.livecoverage.LiveCoverage

/**
 * Row bound to one content entry; baseUrl is the base for embed HTML and decides which pages
 * receive the access token, while sectionName and story are passed to the analytics script.
 */
class LiveFeedRow(
        context: Context,
        private val content: LiveCoverage.Content,
        private val baseUrl: String?,
        val sectionName : String?,
        val story: NewsStory?
) : Row(
        context,
        Row.RowType.ROLLING_COV_LIVEFEED,
        R.layout.row_rolcov_livefeed,
        null
) {
    // Width used for image resizing, capped to the screen width
    var maxWidth = 650
        private set

    /**
     * Reads the display size once at construction; a 480-pixel-wide screen lowers maxWidth to 480,
     * while a 1080-pixel one leaves it at 650.
     */
    init {

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        wm.defaultDisplay.getSize(size)
        if (size.x < maxWidth) {
            maxWidth = size.x
        }
    }

    /**
     * Runs once per inflated view: hides the description, applies fonts from the shared cache and
     * hides the pinned header until a bind decides otherwise.
     */
    inner class LiveFeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<TextView>(R.id.desc)?.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.headline)?.run {
                typeface = TypefaceCache.getTypefaceForResource(this@LiveFeedRow.context, R.string.font_roboto_bold)
            }
            itemView.findViewById<TextView>(R.id.timeCreated)?.run {
                typeface = TypefaceCache.getTypefaceForResource(this@LiveFeedRow.context, R.string.font_roboto_condensed_bold)
            }
            itemView.findViewById<TextView>(R.id.authorName)?.run {
                typeface = TypefaceCache.getTypefaceForResource(this@LiveFeedRow.context, R.string.font_roboto_regular)
            }
            itemView.findViewById<TextView>(R.id.postPinnedHeader)?.run {
                typeface = TypefaceCache.getTypefaceForResource(this@LiveFeedRow.context, R.string.font_roboto_regular)
            }
            itemView.findViewById<TextView>(R.id.postPinnedHeader)?.run {
                visibility = View.GONE
            }
        }
    }

    /**
     * The inner holder needs the outer row's context to look up fonts.
     */
    override fun createViewHolder(view: View): RecyclerView.ViewHolder = LiveFeedViewHolder(view)

    override fun isSelectable() = false

    /**
     * Appends one HTML text part as a styled text view; LinkMovementMethod makes the anchors in
     * the parsed HTML clickable.
     */
    private fun addTextView(container: LinearLayout?, text: String){
        ScaledTextSizeTextView(context).also{

            it.typeface = TypefaceCache.getTypefaceForResource(context, R.string.font_roboto_regular)
            it.movementMethod = LinkMovementMethod.getInstance()
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.content_description))
            it.setTextColor(Color.BLACK)
            // Older platforms lack the flags overload, so they use the single-argument parse,
            // which matches legacy mode.
            @Suppress("DEPRECATION")
            it.text = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Html.fromHtml(text) else Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
            container?.addView(it, createLayoutParams())
        }
    }

    /**
     * Adds an image part that loads twice: the first request reveals the intrinsic size, then the
     * listener swaps in a resized request.
     */
    private fun addImageView(container: LinearLayout?, url: String) {
        SimpleDraweeView(context).also {image->
            image.adjustViewBounds = true
            val builder = Fresco.newDraweeControllerBuilder().setUri(url)
            val controller = builder.setControllerListener(object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    imageInfo?.also {
                        // The aspect ratio lets the view derive its height from the full row
                        // width.
                        image.aspectRatio = imageInfo.width.toFloat() / imageInfo.height

                        // Emoji images from this host keep their natural pixel size instead of
                        // stretching to the row width.
                        if (url.contains("https://s.w.org/images/core/emoji/", ignoreCase = true)){
                            image.layoutParams.width = imageInfo.width
                            image.layoutParams.height = imageInfo.height
                        }

                        // Reload the image resized to the row width, keeping its aspect ratio
                        val w = maxWidth
                        // For a 1300x650 image, aspectRatio is 2.0 and ratio is 0.5, so with
                        // maxWidth 650 the resize request is 650x325.
                        val ratio: Float = 1 / image.aspectRatio
                        val h = w * ratio
                        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                                .setResizeOptions(ResizeOptions(w, h.toInt()))
                                .build()

                        // Removing the listener from the reused builder stops the second load from
                        // firing this callback again and reloading endlessly.
                        val dc = builder.setControllerListener(null)
                                .setImageRequest(imageRequest)
                                .build()
                        image.controller = dc
                    }
                }

                // A failed image is hidden so it leaves no empty gap in the body.
                override fun onFailure(id: String?, throwable: Throwable?) {
                    image.visibility = View.GONE
                }
            })
                    .build()

            image.controller = controller
            container?.addView(image, createLayoutParams())
        }
    }

    /**
     * Adds an embed part as a new WebView that loads the HTML against the row's base URL.
     */
    @SuppressLint("WrongThread")
    private fun addEmbedView(container: LinearLayout?, html: String?) {

        // A zero body margin and padding let the embed sit flush inside the row.
        val replacedHTML = "<body style=\"margin: 0; padding: 0\">"+html

        val handledReplaceHTML = IframeHandler.handleIframe(replacedHTML)

        // Falls back to a fixed default base URL when none was supplied.
        val pageBaseUrl = baseUrl ?: "http://www.google.com/"

        val embedWebView = WebView(context)
        // Initial scale 1, together with the wide viewport and overview mode, lets the page zoom
        // out to fit the view width.
        embedWebView.setInitialScale(1)
        embedWebView.settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mediaPlaybackRequiresUserGesture = false
            }
        }

        embedWebView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                view?.clearCache(true)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Only pages under the base URL receive the access token; every started page still
                // gets the analytics script.
                if (WebViewScripts.isPageOfBaseUrl(url, pageBaseUrl)) {
                    view?.let { webview ->
                        WebViewScripts.injectJwt(webview, AuthAPI.getInstance(webview.context).getAccessToken())
                    }
                }
                val siteName = view?.let { v ->
                    v.resources?.let {
                        it.getString(R.string.analytics_page_name_prefix)
                    }
                }
                WebViewScripts.executeDnaScript(view, siteName, this@LiveFeedRow.sectionName, this@LiveFeedRow.story)
            }
        }
        // Only reload when the content differs from what is already loaded
        val currentTag = embedWebView.tag
        if (currentTag == null || !currentTag.equals(handledReplaceHTML)) {
            embedWebView.loadDataWithBaseURL(pageBaseUrl, handledReplaceHTML, "text/html", "UTF-8", null)
            embedWebView.tag = handledReplaceHTML
        }
        container?.addView(embedWebView, createLayoutParams())

    }

    /**
     * Every attachment child fills the width, wraps its height and gets the same bottom margin.
     */
    private fun createLayoutParams(): ViewGroup.LayoutParams {

        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.bottomMargin =context.resources.getDimensionPixelSize(R.dimen.rolcov_bottom_margin)
        return params
    }

    /**
     * Runs on every bind, including recycled holders, so each header field is set in both its
     * shown and hidden cases.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?) {
        val viewHolder = holder?.itemView
        viewHolder?.findViewById<TextView>(R.id.postPinnedHeader)?.run {
            this.visibility = if(content.postPinnedStatus) View.VISIBLE else View.GONE
        }

        // entryTime is formatted through its string form; a NumberFormatException is logged and
        // leaves the previous text in place.
        try {
            viewHolder?.findViewById<TextView>(R.id.timeCreated)?.run {

                text = TimeAgoFormatter.formatTimeAgo("${content.entryTime}",false)
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        viewHolder?.findViewById<ImageView>(R.id.featuredImage)?.run {
            visibility =
                    if (content.isKeyEvent) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
        }

        // Only the first author is shown; with no authors, the name and avatar are both bound to
        // null.
        val author = content.authors?.getOrNull(0)

        viewHolder?.findViewById<TextView>(R.id.authorName)?.run {
            text = author?.name
        }

        viewHolder?.findViewById<SimpleDraweeView>(R.id.authorAvatar)?.run {
            setImageURI(author?.avatarUrl)
        }

        // A null or empty headline hides the view rather than leaving blank space.
        val headline = content.headline
        if (headline != null && headline.isNotEmpty()) {
            viewHolder?.findViewById<TextView>(R.id.headline)?.run {
                text = headline
            }

            viewHolder?.findViewById<TextView>(R.id.headline)?.run {
                visibility = View.VISIBLE
            }

        } else {
            viewHolder?.findViewById<TextView>(R.id.headline)?.run {
                visibility = View.GONE
            }
        }

        // Clearing first stops body views from an earlier bind piling up in a recycled holder.
        viewHolder?.findViewById<LinearLayout>(R.id.attachmentContainer)?.run {
            removeAllViewsInLayout()
        }

        val plainText = content.plainBody
        if (plainText != null && plainText.count() > 0 ){
            plainText.forEach {
                // Parts with empty values are skipped, and a part that is neither text, image nor
                // oEmbed adds nothing.
                if (TextUtils.isEmpty(it.value)){return@forEach}
                when {
                    it.isText -> {
                        addTextView(viewHolder?.findViewById(R.id.attachmentContainer), it.value as String)
                    }
                    it.isImage -> {
                        addImageView(viewHolder?.findViewById(R.id.attachmentContainer), it.value as String)
                    }
                    it.isOEmbed -> {
                        addEmbedView(viewHolder?.findViewById(R.id.attachmentContainer), it.value as String)
                    }
                }
            }
        } else {
            // With no plain parts, the whole rendered HTML goes into one WebView, even when render
            // is null.
            addEmbedView(viewHolder?.findViewById(R.id.attachmentContainer), content.render)
        }
    }

    companion object FACTORY {
        /**
         * Returns null for a null list, otherwise one row per content in order; startPos 5 with
         * three contents gives positions 5, 6 and 7.
         */
        fun createList(context: Context, startPos: Int, fragmentAdapter: GalleryAdapter? , components: List<LiveCoverage.Content>?, baseUrl: String?, sectionName: String?, story: NewsStory?): MutableList<LiveFeedRow>? {
            if (components == null) {
                return null
            }
            val liveFeedRows: MutableList<LiveFeedRow> = ArrayList(components.size)
            for (i in components.indices){
                liveFeedRows.add(LiveFeedRow(context,components[i], baseUrl, sectionName, story).also {
                    it.adapterPosition = startPos + i
                    // Row changes are forwarded as item-changed notices at the given position;
                    // with no adapter they are dropped.
                    it.setRowChangeListener(object : RowItemChangeListener {
                        override fun onRowItemChanged(position: Int) {
                            fragmentAdapter?.notifyItemChanged(position)
                        }
                    })
                })
            }
            return liveFeedRows
        }

    }
}
