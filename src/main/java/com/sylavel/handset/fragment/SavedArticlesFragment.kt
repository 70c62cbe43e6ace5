/*
 * Shows the user's saved articles as a paged list, with rows fed by LiveData streams from
 * SavedArticlesViewModel. onCreateView builds the view model, the adapter, the click and
 * long-click handlers and a scroll listener, and onViewCreated adds item spacing and starts
 * observing; observing must come after this setup because the observers use the adapter. The items
 * stream turns NetworkResource entries into article cards and appends them, the footers stream
 * passes its ids to markRowsRead, and the headings stream passes its ids to keepRowsWithIds. The
 * shared loading flag is set when a page is requested and cleared when items arrive. While it is
 * set, it blocks further scroll requests and the empty message.
 */
package com.sylavel.handset.fragment

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sylavel.android_analytics.AnalyticsTracker
import com.sylavel.android_analytics.VidoraTracker
import com.sylavel.api.article.component.ArticleCardComponent
import com.sylavel.api.article.component.OnRowClickListener
import com.sylavel.api.article.component.OnRowLongClickListener
import com.sylavel.api.article.component.Row
import com.sylavel.api.article.component.SectionContainerComponent
import com.sylavel.api.article.component.StandfirstSection
import com.sylavel.api.article.component.ThumbnailSection
import com.sylavel.api.auth.AuthAPI
import com.sylavel.api.content.model.AbstractContent
import com.sylavel.api.content.model.Image
import com.sylavel.api.content.model.ImageGallery
import com.sylavel.api.content.model.ImageType
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.content.model.PaidStatus
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.DeepLinkedArticleActivity
import com.sylavel.handset.R
import com.sylavel.handset.setVisible
import com.sylavel.handset.analytics.AnalyticsHelper
import com.sylavel.handset.articleactions.ArticleActionDialog
import com.sylavel.handset.cricket.SavedArticlesViewModel
import com.sylavel.handset.cricket.SavedArticlesViewModelFactory
import com.sylavel.handset.fragment.matchcenter.SectionAdapter
import com.sylavel.handset.network.NetworkResource
import com.sylavel.handset.utils.PreferenceHelper
import com.sylavel.handset.viewmodel.ContentListViewModel

class SavedArticlesFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): SavedArticlesFragment {
            val fragment = SavedArticlesFragment()
            val bundle = Bundle()
            bundle.putString("TAG", "SavedArticles")
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var savedArticleAdapter: SectionAdapter
    private lateinit var viewModel: SavedArticlesViewModel
    private lateinit var scrollListener: RecyclerView.OnScrollListener
    /**
     * True from a page request until the next items delivery.
     */
    private var loading = false
    /**
     * With 20 items and the last visible position at 18, 20 <= 18 + 2, so the next page is
     * requested.
     */
    private val loadThreshold = 2

    /**
     * Every item spans columns / 2 using integer division: with 4 columns each item spans 2,
     * giving two per row, and with 3 columns each spans 1, giving three per row.
     */
    class SpanSizeLookup(private val columns: Int) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return columns / 2
        }
    }

    /**
     * Each item gets the same inset on all four sides, so a gap between two items is twice the
     * spacing while the gap at the list edge is a single spacing.
     */
    class SpacingItemDecoration(private val spacing: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            with(outRect) {
                left = spacing
                right = spacing
                top = spacing
                bottom = spacing
            }
        }
    }

    /**
     * The message shows only when the list is empty and no page is in flight, and the list is
     * hidden exactly when the message shows.
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        val showEmptyView = isEmpty && !loading
        val emptyMessage: TextView = requireView().findViewById(R.id.savedArticlesEmptyMessage)
        emptyMessage.setVisible(showEmptyView)
        recyclerView.setVisible(!showEmptyView)
    }

    /**
     * The unchecked cast in onChanged assumes the observed LiveData emits lists of
     * NetworkResource<AbstractContent> or null.
     */
    private class ArticlesObserver<T> constructor(
        private val viewModel: SavedArticlesViewModel,
        private val fragment: SavedArticlesFragment
    ) : Observer<T> {
        override fun onChanged(t: T) {
            onArticlesChanged(t as List<NetworkResource<AbstractContent>>?)
        }

        private fun onArticlesChanged(items: List<NetworkResource<AbstractContent>>?) {
            // Because loading is cleared first, the progress bar below is always hidden when a
            // delivery arrives.
            fragment.loading = false

            val progressBar: ProgressBar = fragment.requireView().findViewById(R.id.savedArticlesProgressBar)
            progressBar.setVisible(fragment.loading)
            // The footer follows the view model's loading value, and a null value leaves the
            // footer as it was.
            viewModel.loading.value?.let {
                fragment.savedArticleAdapter.setFooterVisible(it)
            }

            // A null list appends nothing but still re-evaluates the empty state.
            items?.let {
                fragment.savedArticleAdapter.appendRows(fragment.buildRows(it))
            }

            fragment.updateEmptyState(fragment.savedArticleAdapter.rows.isEmpty())
        }
    }

    /**
     * ERROR entries and entries with null data are skipped, and every other entry's data is cast
     * to NewsStory. adapterPosition is the index in the input list, so skipped entries leave gaps:
     * [ok, error, ok] yields rows with positions 0 and 2.
     */
    private fun buildRows(
        items: List<NetworkResource<AbstractContent>>
    ): List<ArticleCardComponent> {
        var row: ArticleCardComponent
        val rows = mutableListOf<ArticleCardComponent>()
        for ((index, item) in items.withIndex()) {
            if (item.status != NetworkResource.ResourceStatus.ERROR) {
                item.data?.let {
                    val story = it as NewsStory

                    if (hasImage(story)) {
                        row = ThumbnailSection(context, story, null)
                    } else {
                        row = StandfirstSection(context, story, null)
                    }

                    row.adapterPosition = index
                    applyCommentsUrl(row)
                    // Kickers are shown only on tablets.
                    row.isKickerHidden = !BaseApplication.isTablet()
                    rows.add(row)
                }
            }
        }
        return rows
    }

    /**
     * Gallery stories are reported with type "gallery" and all others with "story". Nothing is
     * tracked when the fragment has no context.
     */
    private fun trackStoryView(story: NewsStory) {
        val storyType: String
        storyType = if (story is ImageGallery) {
            "gallery"
        } else {
            "story"
        }

        val pageName = AnalyticsHelper.AnalyticsEvent.SAVED_ARTICLES_SECTION_NAME.value
        context?.apply {
            // Premium stories opened without credentials are tracked as a paywall breach
            if (!AuthAPI.getInstance(this).hasSavedCredentials() &&
                story.paidStatus == PaidStatus.PREMIUM)
            {
                AnalyticsTracker.getInstance().trackBreach(
                    this,
                    getString(R.string.analytics_brand_name),
                    getString(R.string.analytics_site_name),
                    getString(R.string.analytics_page_name_prefix),
                    AnalyticsHelper.pageEvent(pageName),
                    AnalyticsHelper.storyEvent(story),
                    storyType, null
                )
            } else {
                AnalyticsTracker.getInstance().trackArticleView(
                    this,
                    getString(R.string.analytics_brand_name),
                    getString(R.string.analytics_site_name),
                    getString(R.string.analytics_page_name_prefix),
                    AnalyticsHelper.pageEvent(pageName),
                    AnalyticsHelper.storyEvent(story),
                    storyType, null
                )

                // The extra pageview is sent only when there is a session and it has a thinkId.
                AuthAPI.getInstance(this).getSession()?.run {
                    val thinkId = thinkId
                    if (thinkId != null) {
                        val pageId = story.id.value
                        VidoraTracker.INSTANCE.trackPageview(
                            thinkId, pageId, BaseApplication.isTablet(),
                            getString(R.string.vidora_api_key)
                        )
                    }
                }
            }
        }
    }

    /**
     * The image is looked up in order: substitute image, then primary image, then the hero image
     * of the primary video. Any non-null result selects the thumbnail layout.
     */
    private fun hasImage(story: NewsStory?): Boolean {
        return (story?.substituteImage
            ?: (story?.primaryImage ?: findHeroImage(story))) != null
    }

    /**
     * The environment mode picks an index into comment_endpoints, so a mode outside the array's
     * range throws. SectionContainerComponent is checked first and passes the URL to each of its
     * sections, and rows of other kinds are left unchanged.
     */
    private fun applyCommentsUrl(row: Row) {
        val i = PreferenceHelper.getEnvMode(context)
        val commentUrlArray = resources.getStringArray(R.array.comment_endpoints)
        val baseUrl = commentUrlArray[i]
        when (row) {
            is SectionContainerComponent -> row.sections.forEach { section ->
                section.setCommentsUrl(baseUrl)
            }
            is ArticleCardComponent -> row.setCommentsUrl(baseUrl)
        }
    }

    /**
     * The link uses the app scheme with a "gallery" or "article" path followed by the story id.
     * Tracking runs after the activity has been started.
     */
    private fun openArticle(articleComponent: ArticleCardComponent) {
        val intent = Intent(context, DeepLinkedArticleActivity::class.java)
        if (articleComponent.story is ImageGallery) {
            intent.data = Uri.parse(
                getString(R.string.app_scheme) + "://gallery/"
                        + articleComponent.story?.id?.value
            )
        } else {
            intent.data = Uri.parse(
                getString(R.string.app_scheme) + "://article/"
                        + articleComponent.story?.id?.value
            )
        }
        intent.putExtra("SLUG_FOR_READ_ARTICLES_KEY", "predefined_reading_list")
        startActivity(intent)
        trackStoryView(articleComponent.story)
    }

    /**
     * Rows that are not article cards, or that have no story, are ignored.
     */
    private fun openActionDialog(row: Row?) {
        (row as? ArticleCardComponent)?.run {
            story?.let {
                val pageName = AnalyticsHelper.AnalyticsEvent.SAVED_ARTICLES_SECTION_NAME.value
                val dialog = ArticleActionDialog(requireContext(), it, pageName)
                dialog.show()
            }
        }
    }

    private fun observeViewModel() {
        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and added again by the next onViewCreated.
        viewModel.items.observe(viewLifecycleOwner, ArticlesObserver(viewModel, this))

        viewModel.footers.observe(viewLifecycleOwner, Observer<List<String>> { footers ->
            savedArticleAdapter.markRowsRead(footers)
            updateEmptyState(savedArticleAdapter.rows.isEmpty())
        })

        viewModel.headings.observe(viewLifecycleOwner, Observer<List<String>> { headlines ->
            savedArticleAdapter.keepRowsWithIds(headlines)
            updateEmptyState(savedArticleAdapter.rows.isEmpty())
        })
    }

    private fun findHeroImage(story: NewsStory?): Image? {
        // The first image, if any, is the fallback and the last HERO image wins.
        var heroImage: Image? = story?.primaryVideo?.images?.firstOrNull()
        story?.primaryVideo?.images?.forEach {
            if (it.imageType == ImageType.HERO) {
                heroImage = it
            }
        }
        return heroImage
    }

    /**
     * A request is made only while the view model's loading value is true. When it is null or
     * false, the flag stays false and the next scroll tries again. The page value passed is the
     * current row count, so with 20 rows pageNumber becomes 20.
     */
    private fun requestPage(page: Int) {
        viewModel.loading.value?.let {
            if (it) {
                loading = true
                viewModel.pageNumber.value = page
            }
        }
    }

    /**
     * Phones get a single-column list, and tablets get a grid whose column count comes from
     * resources.
     */
    private fun createLayoutManager(): RecyclerView.LayoutManager? {
        return if (!BaseApplication.isTablet()) {
            LinearLayoutManager(context)
        } else {
            val columns = resources.getInteger(R.integer.grid_num_of_columns)
            val layoutManager = GridLayoutManager(context, columns)
            layoutManager.spanSizeLookup = SpanSizeLookup(columns)
            layoutManager
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_saved_articles, container, false)

        // ViewModelProviders returns the instance already stored for this fragment when there is
        // one, so the factory only runs when no instance exists yet.
        val factory =
            SavedArticlesViewModelFactory(
                ContentListViewModel()
            )

        viewModel =
            ViewModelProviders.of(this, factory).get(SavedArticlesViewModel::class.java)

        // The adapter starts with no rows, and the saved-credentials flag is read only once, when
        // the adapter is created.
        savedArticleAdapter = SectionAdapter(
            requireActivity(), mutableListOf(),
            AuthAPI.getOrCreateInstance().hasSavedCredentials()
        )

        savedArticleAdapter.setClickListener(object : OnRowClickListener {
            override fun onRowClicked(view: View, comp: Row, position: Int) {
                if (comp is ArticleCardComponent) {
                    openArticle(comp)
                }
            }
        })

        // Requests the next page once the last visible item nears the end of the list
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val totalItemCount = recyclerView.layoutManager?.itemCount ?: 0

                // GridLayoutManager extends LinearLayoutManager, so the first branch matches both.
                // Any other manager yields 0.
                val lastItemPosition = when (recyclerView.layoutManager) {
                    is LinearLayoutManager -> {
                        (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    }
                    is GridLayoutManager -> {
                        (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                    }
                    else -> 0
                }

                // The row count is passed as the page value, and the loading flag set inside
                // requestPage stops repeated requests while the list keeps scrolling.
                if (!loading && totalItemCount <= lastItemPosition + loadThreshold) {
                    requestPage(savedArticleAdapter.rows.size)
                }
            }
        }

        recyclerView = rootView.findViewById(R.id.savedArticlesRecyclerView)
        recyclerView.layoutManager = createLayoutManager()
        recyclerView.adapter = savedArticleAdapter
        recyclerView.addOnScrollListener(scrollListener)

        savedArticleAdapter.setLongClickListener(object : OnRowLongClickListener {
            override fun onRowLongClicked(view: View, comp: Row, position: Int) {
                openActionDialog(comp)
            }
        })

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every onCreateView creates a new RecyclerView, so this decoration is added once per
        // view.
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                resources
                    .getDimensionPixelSize(
                        R.dimen.saved_article_list_item_padding
                    )
            )
        )

        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
