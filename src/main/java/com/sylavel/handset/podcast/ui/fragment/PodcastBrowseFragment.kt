/*
 * Shows a podcast directory, or the saved-channel list, in a RecyclerView backed by
 * DirectoryViewModel. It can also open a category or channel named by a link slug once data
 * arrives. onActivityCreated reads the arguments, starts a load and observes searchResult or
 * channelList; the first emission builds the adapter and later ones update it. For deep links,
 * collectItems flattens the response into items, which selectContent searches before handing the
 * match to the host activity as a PodcastIndexListener. onResume sets the shared title and posts a
 * page-view analytics event through EventBus.
 */
package com.sylavel.handset.podcast.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.android_analytics.AnalyticsMetadata
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.api.ApiErrorResponse
import com.sylavel.handset.podcast.api.ApiSuccessResponse
import com.sylavel.handset.podcast.api.model.Category
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse
import com.sylavel.handset.podcast.databinding.FragmentPodcastBrowseBinding
import com.sylavel.handset.podcast.model.AnalyticsEventType
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastAnalyticsEvent
import com.sylavel.handset.podcast.ui.adapter.PodcastIndexAdapter
import com.sylavel.handset.podcast.ui.viewmodel.DirectoryViewModel
import com.sylavel.handset.podcast.ui.viewmodel.PlaybackViewModel
import org.greenrobot.eventbus.EventBus

class PodcastBrowseFragment : Fragment() {

    private val tag = javaClass.simpleName

    lateinit var category: String
    private lateinit var directory: String
    private lateinit var linkSlug: String
    private var binding: FragmentPodcastBrowseBinding? = null
    private val viewModel: DirectoryViewModel by viewModels()
    private val activityViewModel: PlaybackViewModel by activityViewModels()
    private val args: PodcastIndexFragmentArgs by navArgs()

    /**
     * Filled by collectItems and searched by the select methods; order matters because
     * findCategorySlug walks backward from a channel to its category.
     */
    private val items = ArrayList<Any>()
    private fun collectItems(response: PodcastIndexResponse) {
        // Cleared first so a repeated response does not append duplicates.
        items.clear()
        // Resulting order is the featured entry, then each category followed by its own channels,
        // then top-level channels.
        response.featured?.let { items.add(it) }
        response.categories?.forEach {
            items.add(it)
            it.channels.forEach { channel ->
                items.add(channel)
            }
        }
        response.channels?.forEach {
            items.add(it)
        }
    }

    /**
     * A slug containing "rss" is treated as a feed URL prefix; anything else, such as "news", is
     * treated as a category slug.
     */
    private fun selectContent(i: String) {
        if (i.contains("rss")) {
            selectChannel(i)
        } else {
            selectCategory(i)
        }
    }
    private fun selectCategory(i: String) {
        // With duplicate slugs, findLast picks the last matching category. The cast below throws
        // if the host context does not implement PodcastIndexListener.
        val match = items.findLast { it is Category && it.slug.equals(i) } as? Category
        match?.let {
            (context as PodcastIndexListener).onCategorySelected(it)
        }
    }

    private fun selectChannel(i: String) {
        var cId = -1
        var match: ChannelInfo? = null
        // The loop keeps overwriting, so the last ChannelInfo whose showUrl starts with the slug
        // wins, together with its index.
        items.forEachIndexed { index, it ->
            if (it is ChannelInfo && it.showUrl.startsWith(i)) {
                cId = index
                match = it
            }
        }

        match?.let {
            if (cId != -1) {
                // The enclosing category slug is attached before the channel goes to the listener.
                it.jsonCategory = findCategorySlug(cId)
                (context as PodcastIndexListener).onChannelSelected(it)
            }
        }
    }

    // Slug of the nearest category at or before the given position in the item list
    private fun findCategorySlug(i: Int): String? {
        // Only the first Category met going backward decides the result; set stops later ones from
        // overwriting it.
        var cat: String? = null
        var set = false
        items.filterIndexed { index, obj ->
            index <= i
        }.asReversed().forEach {
            if (it is Category && !set) {
                // Membership uses identity (===) against the channel object at position i. For
                // example, with items [featured, CatA, a1, top1], where top1 is top-level,
                // position 3 meets CatA first and gets null.
                cat = if (it.channels.any { channel -> channel === items[i] }) it.slug else null
                set = true
            }
        }
        return cat
    }

    private fun analyticsCategory(): String {
        // Internal names map to analytics names; any other category passes through unchanged.
        val mappedCat: String = when (category) {
            "saved" -> "library"
            "index" -> "homepage"
            else -> category
        }
        return mappedCat
    }

    private fun trackPageView() {
        val pageNamePrefix = getString(R.string.analytics_page_name_prefix)
        val category = analyticsCategory()
        // With category "saved", the title ends in "|audio|library".
        val pageTitle = "$pageNamePrefix|audio|$category"

        val props = mutableMapOf<String, String>()
        props[AnalyticsMetadata.AnalyticsKey.SECTION.toString()] = "audio"
        props[AnalyticsMetadata.AnalyticsKey.SECTION_LEVEL_2.toString()] = category

        // Posted on the default EventBus; delivery depends on a PodcastAnalyticsEvent subscriber.
        EventBus.getDefault().post(
            PodcastAnalyticsEvent(
                AnalyticsEventType.PAGE_VIEW,
                pageTitle,
                props
            )
        )
    }

    /**
     * Runs on every resume, so a page view is posted each time the fragment returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()

        val category = analyticsCategory()
        activityViewModel.setTitle(category)

        trackPageView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If a binding already exists from an earlier view creation, its root is returned rather
        // than inflating again.
        binding?.let { return it.root }
        val b: FragmentPodcastBrowseBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_podcast_browse,
            container,
            false
        )
        binding = b
        // Gives layout expressions access to the view model, including its loading flag.
        binding?.setViewModel(viewModel)

        return b.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding?.lifecycleOwner = viewLifecycleOwner
        // Uses the navigation slug first, then the "podcast_category" key written by newInstance,
        // then "index".
        category = arguments?.let { bundle ->
            PodcastBrowseFragmentArgs.fromBundle(bundle).slug ?: bundle.getString("podcast_category")
        } ?: "index"

        // toString on a missing value yields the text "null", which is why the deep-link check
        // compares against "null".
        directory = arguments?.getString("directory").toString()
        linkSlug = arguments?.getString("link_slug").toString()

        // The spinner is shown only when the view model has not already loaded its data.
        viewModel.loading.value = !viewModel.isLoaded()
        // "saved" loads stored channels, which arrive through channelList; every other category
        // queries the directory, with results on searchResult.
        if (category == "saved") {
            viewModel.loadChannels()
        } else {
            viewModel.searchDirectory(directory, category)
        }

        // The safe call skips observing when searchResult is null.
        viewModel.searchResult?.observe(viewLifecycleOwner, Observer {
            viewModel.loading.value = false
            when (it) {
                is ApiSuccessResponse -> {
                    // The first success builds the adapter and layout manager; later successes
                    // only pass the new body to updateItems.
                    if (this.requireView().findViewById<RecyclerView>(R.id.channelList).adapter == null) {
                        this.requireView().findViewById<RecyclerView>(R.id.channelList).adapter =
                            PodcastIndexAdapter(it.body, context as PodcastIndexListener)
                        this.requireView().findViewById<RecyclerView>(R.id.channelList).layoutManager =
                            LinearLayoutManager(this.requireContext())

                        // Deep-link selection runs only on that first success, so later updates do
                        // not reopen content.
                        if (linkSlug != "index" && linkSlug != "" && linkSlug != "null") {
                            collectItems(it.body)
                            selectContent(linkSlug)
                        }
                    } else {
                        (this.requireView().findViewById<RecyclerView>(R.id.channelList).adapter as? PodcastIndexAdapter)?.updateItems(
                            it.body
                        )
                    }
                }
                is ApiErrorResponse -> Log.e(tag, "error loading podcasts")
            }
        })

        // Saved channels use the same create-or-update pattern but have no deep-link step.
        viewModel.channelList?.observe(viewLifecycleOwner, Observer {
            viewModel.loading.value = false
            if (this.requireView().findViewById<RecyclerView>(R.id.channelList).adapter == null) {
                this.requireView().findViewById<RecyclerView>(R.id.channelList).adapter =
                    PodcastIndexAdapter(it, context as PodcastIndexListener)
                this.requireView().findViewById<RecyclerView>(R.id.channelList).layoutManager =
                    LinearLayoutManager(this.requireContext())
            } else {
                (this.requireView().findViewById<RecyclerView>(R.id.channelList).adapter as? PodcastIndexAdapter)?.updateChannels(
                    it
                )
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Creates a new instance of the fragment.
         */
        fun newInstance(
            directory: String,
            linkSlug: String,
            category: String = "index"
        ): PodcastBrowseFragment {
            val fragment = PodcastBrowseFragment()
            // These keys are the ones onActivityCreated reads back.
            val args = Bundle().apply {
                putString("podcast_category", category)
                putString("directory", directory)
                putString("link_slug", linkSlug)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
