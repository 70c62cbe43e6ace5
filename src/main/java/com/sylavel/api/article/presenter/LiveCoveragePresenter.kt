/*
 * Shows a live coverage feed inside an article list and keeps it up to date by polling. start
 * loads the feed once, inserts key-event rows and feed rows at baseRowIndex, and, when coverage is
 * enabled, sets updateTask so that fetchLatestEntries runs every refreshInterval on the handler.
 * Each poll stores unseen entries in newEntries and pendingEntries and shows a refresh button.
 * Tapping the button calls insertNewRows, which rebuilds the rows. Lifecycle start and stop events
 * resume and cancel the timer, and ExpandButtonRow callbacks insert or remove the hidden key
 * events.
 */
package com.sylavel.api.article.presenter

import android.os.Handler
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.sylavel.api.article.R
import com.sylavel.api.article.component.ExpandButtonRow
import com.sylavel.api.article.component.KeyEventsHeaderRow
import com.sylavel.api.article.component.LiveFeedRow
import com.sylavel.api.article.component.Row
import com.sylavel.api.article.component.KeyEventComponent
import com.sylavel.api.article.fragment.GalleryAdapter
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.content.model.livecoverage.LiveCoverage
import com.sylavel.api.content.model.livecoverage.LiveCoverageStatus
import com.sylavel.api.content.service.LiveCoverageService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveCoveragePresenter(
    val fragment: Fragment,
    val articleViewAdapter: GalleryAdapter
) : LifecycleObserver, ExpandButtonRow.ExpandListener {
    /**
     * Delay between polls in milliseconds, that is two minutes.
     */
    private val refreshInterval = 120_000L
    private var articleId = ""
    /**
     * Latest full filtered entry list from a poll, used to rebuild the key-event block on refresh;
     * null once it has been used.
     */
    var pendingEntries: List<LiveCoverage.Content>? = null
    var newUpdateCount = 0
    /**
     * Entries not yet shown, newest first, because each poll prepends its batch at index 0.
     */
    val newEntries = ArrayList<LiveCoverage.Content>()
    /**
     * Timestamp of the newest entry seen; a poll counts only entries newer than this.
     */
    var latestTimestamp = 0L
    /**
     * Posts updateTask on the looper of the thread that created the presenter.
     */
    private val handler = Handler()
    /**
     * Stays null until start sees enabled coverage, so scheduling and cancelling do nothing before
     * then.
     */
    var updateTask: Runnable? = null
    private var liveCoverageStatus: LiveCoverageStatus? = null
    private var baseRowIndex = 0
    private var sectionTitle: String? = null
    private var story: NewsStory? = null

    /**
     * Time the current wait began; 0 means no poll has been scheduled yet.
     */
    private var lastUpdateMillis = 0L

    init {
        // Registers the presenter so the ON_START and ON_STOP handlers below are called.
        fragment.lifecycle.addObserver(this)
    }

    private fun setRowExpanded(row: Row, isExpanded: Boolean) {
        // Get the adapter index of the row.
        val rowPosition = articleViewAdapter.indexOf(row)

        // The row may no longer be in the adapter, for example after a refresh replaced it, so
        // only a found index is updated.
        if (rowPosition > -1) {
            if (isExpanded) {
                articleViewAdapter.notifyItemChanged(rowPosition)
            } else {
                articleViewAdapter.notifyItemChanged(rowPosition)
            }
        }
    }

    /**
     * Builds only the key-event block. For example, 5 key events give a header, 3 events and an
     * expand button holding the other 2, which is 5 rows. 2 key events give a header and 2 events,
     * and no key events give an empty list.
     */
    private fun buildRowList(entries: List<LiveCoverage.Content>): ArrayList<Row> {
        val rowList = ArrayList<Row>()
        val expandedItems = ArrayList<KeyEventComponent>()

        if (entries.isNotEmpty()) {
            entries.forEach { entry ->
                if (!entry.isTypeDelete && entry.isKeyEvent) {
                    val row = KeyEventComponent(fragment.context!!, entry, null)
                    row.expandListener = { row: Row, isExpanded: Boolean ->
                        setRowExpanded(row, isExpanded)
                    }
                    // The first three key events are shown, the rest go behind the expand button.
                    if (rowList.size < 3) {
                        rowList.add(row)
                    } else {
                        expandedItems.add(row)
                    }
                }
            }
            if (rowList.size > 0) {
                // Add the Key event header row and also expand button row to show more key events.
                rowList.add(0, KeyEventsHeaderRow(fragment.context!!, fragment.getString(R.string.key_events)))
                // The vertical line is hidden on the last key event, whether it sits behind the
                // button or is the last visible one.
                if (expandedItems.size > 0) {
                    expandedItems.last().setVerticalLineHidden(true)
                    rowList.add(ExpandButtonRow(fragment.context!!, null, expandedItems as List<Row>, this))
                } else {
                    (rowList.last() as KeyEventComponent).setVerticalLineHidden(true)
                }
            }
        }
        return rowList
    }

    private fun scheduleUpdate(delayMillis: Long) {
        // Posts nothing while updateTask is null.
        updateTask?.also { task ->
            handler.postDelayed(task, delayMillis)
        }
    }

    private fun fetchLatestEntries() {
        LiveCoverageService.loadAppFeedFromUrl(liveCoverageStatus?.getBaseUrl(), articleId, object : Callback<LiveCoverage.Entries> {
            override fun onFailure(call: Call<LiveCoverage.Entries>, t: Throwable) {
                t.printStackTrace()
                // A failed poll retries only while the fragment is added, so polling stops once it
                // is detached.
                if (fragment.isAdded) {
                    scheduleNextUpdate()
                }
            }

            override fun onResponse(call: Call<LiveCoverage.Entries>, response: Response<LiveCoverage.Entries>) {
                if (fragment.isAdded && response.isSuccessful) {
                    val entries = response.body()?.entries?.filter { !it.isTypeDelete }
                    // Filter out the 'delete' content.
                    if (!entries.isNullOrEmpty()) {
                        val updates = ArrayList<LiveCoverage.Content>()
                        // Collects the leading entries until one is no newer than latestTimestamp.
                        // With latestTimestamp 100 and timestamps 130, 120, 100, 90, the updates
                        // are 130 and 120, latestTimestamp becomes 130 and newUpdateCount grows by
                        // 2.
                        for (entry in entries) {
                            if (latestTimestamp >= entry.timestamp) {
                                break
                            }
                            updates.add(entry)
                        }
                        if (updates.size > 0) {
                            newEntries.addAll(0, updates)
                            latestTimestamp = updates[0].timestamp
                            newUpdateCount += updates.size
                            pendingEntries = entries
                            val refreshButton = fragment.view!!.findViewById<ExtendedFloatingActionButton>(R.id.fabRefreshLiveCoverage)
                            // The label is refreshed on every poll with updates, so it shows the
                            // running total since the last refresh.
                            refreshButton.text = fragment.resources.getQuantityString(
                                R.plurals.live_coverage_new_update, newUpdateCount, newUpdateCount
                            )
                            // The colour and click listener are set only when the button first
                            // appears; later polls just change its text.
                            if (!refreshButton.isShown) {
                                refreshButton.setBackgroundColor(
                                    ContextCompat.getColor(
                                        fragment.context!!,
                                        R.color.live_coverage_refresh_button
                                    )
                                )
                                refreshButton.show()
                                refreshButton.setOnClickListener {
                                    insertNewRows()
                                }
                            }
                        }
                    }
                    // The next poll is scheduled after every response while the fragment is added.
                    scheduleNextUpdate()
                } else if (fragment.isAdded) {
                    scheduleNextUpdate()
                }
            }
        })
    }

    /**
     * Runs when the refresh button is tapped and swaps in the pending key events and the new feed
     * rows.
     */
    private fun insertNewRows() {
        var itemsToCollapse = 0
        if (newEntries.isNotEmpty()) {
            // Replace the old key event rows, which end two rows before the first LiveFeedRow.
            // First find the LiveFeedRow.
            val rows = articleViewAdapter.items
            val currentFeedStartRow = rows.indexOfFirst { row ->
                row is LiveFeedRow
            }
            // A first feed row more than one past baseRowIndex means a key-event block sits before
            // the feed header. For example, base 5, key rows 5 to 9, feed header 10 and first feed
            // row 11 give 11 > 6, and the block ends at 11 - 2 = 9.
            if (currentFeedStartRow > baseRowIndex + 1 && pendingEntries != null) {
                articleViewAdapter.removeRange(baseRowIndex, currentFeedStartRow - 2)
                val rowList = buildRowList(pendingEntries!!)
                // Records how many key-event rows now sit at baseRowIndex, so the feed section can
                // be located after them.
                itemsToCollapse = rowList.size

                articleViewAdapter.insertItems(baseRowIndex, rowList)
                pendingEntries = null
            }
            // Insert the new live feed rows.
            val startIndex = baseRowIndex + itemsToCollapse + 1
            val rows2 = LiveFeedRow.FACTORY.createList(
                fragment.context!!, startIndex, articleViewAdapter, newEntries, liveCoverageStatus?.getBaseUrl(), sectionTitle, story
            )
            if (!rows2.isNullOrEmpty()) {
                articleViewAdapter.insertItems(startIndex, rows2)
            }

            newEntries.clear()
            // Find the last existing livefeed row index and remove the rows after the new entries up to it.
            var endIndex = -1
            articleViewAdapter.items.also { rows ->
                val listIter = rows.listIterator(rows.size)
                // Walks from the end; nextIndex after previous() is the index of the row just
                // returned, so endIndex becomes the last LiveFeedRow position.
                while (listIter.hasPrevious()) {
                    val row = listIter.previous()
                    if (row is LiveFeedRow) {
                        endIndex = listIter.nextIndex()
                        break
                    }
                }
            }
            val startLoc = startIndex + (rows2?.size ?: 0)
            // Removes the rows from just after the inserted feed rows up to the last LiveFeedRow.
            articleViewAdapter.removeRange(startLoc, endIndex)
            // Scroll to the row before the new entries.
            fragment.view!!.findViewById<RecyclerView>(R.id.articleRecyclerView).also { recyclerView ->
                recyclerView.layoutManager?.also { layout ->
                    if (layout is LinearLayoutManager) {
                        // startIndex - 1 is the feed header, so the header lands at the top with
                        // the new entries below it.
                        layout.scrollToPositionWithOffset(startIndex - 1, 0)
                    } else {
                        layout.scrollToPosition(startIndex - 1)
                    }
                }
            }
            fragment.view!!.findViewById<ExtendedFloatingActionButton>(R.id.fabRefreshLiveCoverage).hide()
            // Resets the count so the next poll's label starts from zero.
            newUpdateCount = 0
        }
    }

    private fun scheduleNextUpdate() {
        scheduleUpdate(refreshInterval)
        // Stored after posting, so it marks when the current wait began.
        lastUpdateMillis = System.currentTimeMillis()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun resumeUpdateTimer() {
        // Resumes only after a poll has been scheduled once. With 30000 ms elapsed it waits 90000
        // ms; with 200000 ms elapsed it runs at once.
        if (lastUpdateMillis > 0) {
            // If the last update time is available then schedule the timer for exact time which remaining from update.
            val diff = System.currentTimeMillis() - lastUpdateMillis
            scheduleUpdate(if (diff <= refreshInterval) refreshInterval - diff else 0)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun stopUpdateTimer() {
        // Cancels the pending poll while stopped; lastUpdateMillis is kept so ON_START can resume
        // the remaining wait.
        updateTask?.also { task ->
            handler.removeCallbacks(task)
        }
    }

    override fun onCollapsed(row: Row, itemCount: Int) {
        // Get the adapter index of the row.
        val rowPosition = articleViewAdapter.indexOf(row)

        if (rowPosition > -1) {
            // The expanded rows sit directly above the button. With the button at 9 and itemCount
            // 2, rows 7 to 8 are removed.
            val collapsedViewRowPosition: Int = rowPosition - itemCount
            // Remove the view from main adapter.
            articleViewAdapter.removeRange(collapsedViewRowPosition, rowPosition - 1)
        }
    }

    override fun onExpanded(row: Row, rowsToExpand: List<Row>) {
        // Get the adapter index of the row.
        val rowPosition = articleViewAdapter.indexOf(row)

        if (rowPosition > -1) {
            // Add the content in Article recycler view adapter.
            articleViewAdapter.insertItems(rowPosition, rowsToExpand)
        }
    }

    /**
     * Must be called once with the adapter position where the live section begins; polling depends
     * on the values stored here.
     */
    fun start(liveCoverage: LiveCoverageStatus, sectionTitle: String?, articleId: String, story: NewsStory?, baseRowIndex: Int) {
        this.liveCoverageStatus = liveCoverage
        this.articleId = articleId
        this.baseRowIndex = baseRowIndex
        this.sectionTitle = sectionTitle
        this.story = story
        LiveCoverageService.loadAppFeedFromUrl(liveCoverage.getBaseUrl(), articleId, object : Callback<LiveCoverage.Entries> {
            override fun onFailure(call: Call<LiveCoverage.Entries>, t: Throwable) {
                // A failed first load schedules no polling, so the section stays empty.
                t.printStackTrace()
            }

            override fun onResponse(call: Call<LiveCoverage.Entries>, response: Response<LiveCoverage.Entries>) {
                if (fragment.isAdded && response.isSuccessful) {
                    val list = response.body()?.entries?.filter { !it.isTypeDelete }
                    // Filter out the 'delete' content.
                    if (!list.isNullOrEmpty()) {
                        val rows = buildRowList(list)
                        val startPos = baseRowIndex + rows.size
                        val rows2 = LiveFeedRow.FACTORY.createList(
                            fragment.context!!,
                            startPos,
                            articleViewAdapter,
                            list,
                            liveCoverage.getBaseUrl(),
                            sectionTitle,
                            story
                        )
                        if (rows2 != null && rows2.isNotEmpty()) {
                            // The header for the feed section is placed between the key-event
                            // block and the feed rows, and its title depends on whether coverage
                            // is enabled.
                            rows.add(
                                KeyEventsHeaderRow(
                                    fragment.context,
                                    fragment.getString(if (liveCoverage.isEnabled) R.string.key_livefeed else R.string.key_updates)
                                )
                            )
                            rows.addAll(rows2)
                        }
                        if (rows.size > 0) {
                            articleViewAdapter.insertItems(baseRowIndex, rows)
                        }
                        if (liveCoverage.isEnabled) {
                            // Taken from the first entry, so later polls count only entries newer
                            // than the newest one loaded here.
                            latestTimestamp = list[0].timestamp
                            // Setup the update timer.
                            updateTask = Runnable {
                                fetchLatestEntries()
                            }
                            // Polling starts only for enabled coverage; otherwise the list is
                            // shown once.
                            scheduleNextUpdate()
                        }
                    }
                }
            }
        })
    }
}
