/*
 * Shows team statistics for one fixture by fetching match data, and optionally a scoring
 * breakdown, a news story and pre-match data, then building a RecyclerView adapter from the
 * results. A polling pass sends the requests and counts them in requestCount. Each callback lowers
 * the count, and the one that brings it to zero calls updateStatsView. That method picks an
 * adapter by sport and by the isFromFragment and isSoo flags, then schedules the next pass on the
 * handler every 30 seconds while the fixture is live or pre-match. fixture and the flags must be
 * set through newInstance, or restored from the saved Bundle, before the view is created.
 */
package com.sylavel.handset.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.content.access.ContentAccess
import com.sylavel.api.content.model.Content
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.content.model.tcog.TcogResponse
import com.sylavel.api.content.service.tcog.TcogService
import com.sylavel.api.sports.callbacks.BreakdownCallback
import com.sylavel.api.sports.callbacks.FixtureCriteria
import com.sylavel.api.sports.callbacks.MatchCallback
import com.sylavel.api.sports.model.Breakdown
import com.sylavel.api.sports.model.Event
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.service.SportsApiService
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.R
import com.sylavel.handset.fragment.matchcenter.MatchCenterAdapter
import com.sylavel.handset.fragment.matchcenter.MatchCenterAdapter2
import com.sylavel.handset.fragment.matchcenter.MatchCenterAdapter4
import com.sylavel.handset.fragment.matchcenter.TeamStatsAdapter
import com.sylavel.handset.utils.SportsFixtureCache
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Settings are written straight into fields by newInstance rather than into fragment arguments, so
 * onSaveInstanceState has to copy them into the Bundle for onCreateView to read back after
 * recreation.
 */
class TeamStatsFragment : Fragment() {
    /**
     * Created in onViewCreated and used by updateStatsView and onDestroyView, so it must exist
     * before any request callback can run.
     */
    lateinit var handler: Handler

    /**
     * When true, each pass also loads the news section, and the non-afl adapters receive
     * newsStory.
     */
    private var isSoo: Boolean = false
    private var newsStory: NewsStory? = null
    /**
     * When true, each pass requests pre-match data and not the breakdown, and the
     * MatchCenterAdapter or MatchCenterAdapter2 variants are built.
     */
    private var isFromFragment: Boolean = false

    lateinit var fixture: Fixture
    /**
     * Both stay uninitialised until a successful non-null response, which is why updateStatsView
     * checks isInitialized before using them.
     */
    private lateinit var preMatch: Match
    private lateinit var match: Match
    // Number of requests still pending; the view is rebuilt once all have returned
    var requestCount = 0

    /**
     * Keyed by the fixture's teamA and teamB codes, each holding that team's scoring events sorted
     * by time; loadBreakdown replaces both entries on every pass, and the maps stay empty if no
     * breakdown was loaded.
     */
    private val eventsByTeam = HashMap<String, List<Event>>()
    /**
     * Same keys as eventsByTeam, but holding only the TRY events.
     */
    private val tryEventsByTeam = HashMap<String, List<Event>>()

    lateinit var recyclerView: RecyclerView

    /**
     * One polling pass. Each load increments requestCount before sending, so the view is rebuilt
     * only after every request started here has returned. The breakdown is requested
     * only for league or rugby when not inside another fragment; the pre-match data only when
     * inside one.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            if (isAdded) {
                if (!isFromFragment && (fixture.sport == "league" || fixture.sport == "rugby")) {
                    loadBreakdown()
                }
                if (isSoo) {
                    loadNewsStory()
                }
                // The match request is sent on every pass, so each pass has at least one
                // outstanding request and a rebuild only comes from a callback.
                loadMatch()
                if (isFromFragment) {
                    loadPreMatch()
                }
            }
        }
    }

    /**
     * Sorts the list in place; Collections.sort is stable, so events with equal times keep the
     * order they had in the breakdown.
     */
    private fun sortEvents(allEvents: ArrayList<Event>) {
        Collections.sort(allEvents, EventTimeComparator)
    }

    /**
     * Orders events by ascending time.
     */
    private object EventTimeComparator : Comparator<Event> {
        override fun compare(f1: Event, f2: Event): Int {
            return f1.time.compareTo(f2.time)
        }
    }

    /**
     * Called only when requestCount has dropped to zero. It returns early once the fragment is
     * detached or has no view, which also stops the polling cycle.
     */
    private fun updateStatsView() {
        if (!isAdded || view == null) return
        if (fixture.isLiveMatch || fixture.isPreMatch) {
            // Clears every pending message on this handler, so the postDelayed below leaves
            // exactly one queued pass.
            handler.removeCallbacksAndMessages(null)
        }
        // Inside another fragment both match and preMatch are needed, and otherwise match alone.
        // If the match has not started or finished, or data is missing, the progress bar stays and
        // only rescheduling happens.
        if ((SportsFixtureCache.hasStarted(fixture) || fixture.isPostMatch) && ::match.isInitialized && (!isFromFragment || ::preMatch.isInitialized)) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            // All four adapter types are assigned to this variable, so each must be
            // MatchCenterAdapter4 or a subtype of it.
            val adapter: MatchCenterAdapter4
            // afl adapters take only fixture and match data; the other sports also get the
            // per-team event maps.
            if (fixture.sport == "afl") {
                adapter = if (isFromFragment) {
                    MatchCenterAdapter(fixture, match, BaseApplication.isTablet(), preMatch)
                } else {
                    TeamStatsAdapter(fixture, match, BaseApplication.isTablet())
                }
            } else {
                adapter = if (isFromFragment) {
                    // Without isSoo, the same adapter is built with false and a null news story,
                    // so a stored newsStory is not passed on.
                    if (context != null && isSoo) {
                        MatchCenterAdapter2(requireContext(), fixture, eventsByTeam, tryEventsByTeam, match, preMatch, BaseApplication.isTablet(), isSoo, newsStory)
                    } else
                        MatchCenterAdapter2(requireContext(), fixture, eventsByTeam, tryEventsByTeam, match, preMatch, BaseApplication.isTablet(), false, null)
                } else {
                    if (context != null && isSoo) {
                        MatchCenterAdapter4(requireContext(), fixture, eventsByTeam, tryEventsByTeam, match, BaseApplication.isTablet(), isSoo, newsStory)
                    } else
                        MatchCenterAdapter4(requireContext(), fixture, eventsByTeam, tryEventsByTeam, match, BaseApplication.isTablet(), false, null)
                }
            }
            // A new adapter and layout manager replace the old ones on every rebuild.
            requireView().findViewById<RecyclerView>(R.id.teamStatsRecyclerView).run {
                this.adapter = adapter
                this.layoutManager = LinearLayoutManager(requireContext())
            }
        }

        if (fixture.isLiveMatch || fixture.isPreMatch) {
            // The next pass runs 30000 ms after this rebuild, not 30 seconds after the previous
            // pass started.
            handler.postDelayed(refreshRunnable, 30000) //30 seconds
        }
    }


    /**
     * Uses the base URL from PlayerStatsFragment, not apiBaseUrl.
     */
    private fun loadPreMatch() {
        requestCount++
        val apiService = SportsApiService.getInstance()
        val fc = FixtureCriteria()
        fc.setBaseUrl(PlayerStatsFragment.getBaseUrl())
        fc.setMatchId(fixture.matchId)
        fc.setApiKey(getString(R.string.scores_apikey))
        fc.setSport(fixture.sport)
        apiService.getPreMatch(fc, object : MatchCallback {
            override fun onSuccess(result: Match?, response: Response<*>?) {
                if (!isAdded) return
                requestCount--
                result?.let {
                    preMatch = result
                    if (requestCount == 0) updateStatsView()
                }
            }

            override fun onError(error: SportsError?, response: String?) {
                if (isAdded) {
                    requestCount--
                    Toast.makeText(activity, getString(R.string.match_center_loading_error, getString(R.string.player_stats)), Toast.LENGTH_SHORT).show()
                    if (requestCount == 0) updateStatsView()
                }
            }
        })
    }


    private fun loadNewsStory() {
        requestCount++
        val showPremium = ContentAccess.hasAccess(context)
        TcogService.loadSection(context, "origin/origin", getString(R.string.key_t_product), !showPremium, true, object : Callback<TcogResponse> {
            override fun onResponse(call: Call<TcogResponse>, response: Response<TcogResponse>?) {
                if (!isAdded) return
                requestCount--
                val results: List<Content>? = response?.body()?.results
                results?.let { list ->
                    if (list.isNotEmpty()) {
                        // Only the first item of the section is used, and it is cast to NewsStory.
                        // An empty list leaves the previous story in place.
                        newsStory = results[0] as NewsStory
                    }
                }
                // Unlike the match callbacks, this check also runs when the body or its results
                // are null.
                if (requestCount == 0) updateStatsView()
            }

            override fun onFailure(call: Call<TcogResponse>, t: Throwable) {
                if (isAdded) {
                    requestCount--
                    Toast.makeText(activity, getString(R.string.match_center_loading_error, getString(R.string.team_stats)), Toast.LENGTH_SHORT).show()
                    if (requestCount == 0) updateStatsView()
                }
            }
        })
    }

    private fun loadMatch() {
        requestCount++
        val apiService = SportsApiService.getInstance()
        val fc = FixtureCriteria()
        // Match and breakdown requests share the companion's apiBaseUrl.
        fc.setBaseUrl(apiBaseUrl)
        fc.setMatchId(fixture.matchId)
        fc.setApiKey(getString(R.string.scores_apikey))
        fc.setSport(fixture.sport)
        apiService.getMatch(fc, object : MatchCallback {
            override fun onSuccess(result: Match?, response: Response<*>?) {
                if (!isAdded) return
                requestCount--
                result?.let {
                    // Replaced on every successful pass, so the next rebuild shows the latest
                    // match data.
                    match = result
                    if (requestCount == 0) updateStatsView()
                }
            }

            override fun onError(error: SportsError?, response: String?) {
                if (isAdded) {
                    requestCount--
                    Toast.makeText(activity, getString(R.string.match_center_loading_error, getString(R.string.team_stats)), Toast.LENGTH_SHORT).show()
                    if (requestCount == 0) updateStatsView()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Restores the fields only on recreation; on first creation they come from newInstance.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) {
            fixture = savedInstanceState.getSerializable(extraFixtureKey) as Fixture
            // onSaveInstanceState writes newsStory even when it is null, so the value is checked
            // before the cast.
            if (savedInstanceState.getSerializable(extraNewsKey) != null)
                newsStory = savedInstanceState.getSerializable(extraNewsKey) as NewsStory
            isSoo = savedInstanceState.getBoolean(extraIsSooKey)
            isFromFragment = savedInstanceState.getBoolean(extraIsFromFragmentKey)
        }

        return inflater.inflate(R.layout.fragment_team_stats, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handler = Handler()
        recyclerView = view.findViewById(R.id.teamStatsRecyclerView)
        // Keeps up to 100 off-screen item views without rebinding.
        recyclerView.setItemViewCacheSize(100)

        // A pre-match fixture only shows a message here and sends no requests, so no polling cycle
        // starts from this view.
        if (fixture.isPreMatch) {
            view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            view.findViewById<CustomFontTextView>(R.id.prematchMsg).visibility = View.VISIBLE
            if (isSoo) {
                view.findViewById<CustomFontTextView>(R.id.prematchMsg).text = getString(R.string.prematch_message_soo)
            }
        } else {
            // Runs the first pass right away on the main thread instead of waiting for the
            // handler.
            refreshRunnable.run()
        }
    }

    /**
     * Splits the breakdown into four lists. Events with one of the three listed codes go into a
     * conversion list, TRY events into a try list, and all other codes are dropped. An event goes
     * to the A lists when its team code matches scoringSummary.teamA, and otherwise to the B
     * lists. For example, TRY by A at 30, PGOK by B at 10 and TRY by A at 5 give aTry [5, 30] and
     * bConvert [10].
     */
    fun loadBreakdown() {
        requestCount++
        val apiService = SportsApiService.getInstance()
        val fc = FixtureCriteria()
        fc.setBaseUrl(apiBaseUrl)
        fc.setMatchId(fixture.matchId)
        fc.setApiKey(getString(R.string.scores_apikey))
        fc.setSport(fixture.sport)
        apiService.getBreakdown(fc, object : BreakdownCallback {
            override fun onSuccess(result: Breakdown?, response: Response<*>?) {
                if (!isAdded) return
                requestCount--
                val aConvert = ArrayList<Event>()
                val bConvert = ArrayList<Event>()
                val aTry = ArrayList<Event>()
                val bTry = ArrayList<Event>()

                for (event in result!!.events) {
                    if (event.code == "CONOK" || event.code == "PGOK" || event.code == "DGLOK") {
                        if (event.team.code == result.scoringSummary.teamA.code) {
                            aConvert.add(event)
                        } else {
                            bConvert.add(event)
                        }
                    } else if (event.code == "TRY") {
                        if (event.team.code == result.scoringSummary.teamA.code) {
                            aTry.add(event)
                        } else {
                            bTry.add(event)
                        }
                    }
                }

                sortEvents(aConvert)
                sortEvents(bConvert)
                sortEvents(aTry)
                sortEvents(bTry)

                // The lists are split using the breakdown's teamA code but stored under the
                // fixture's team codes, which adapters look up.
                eventsByTeam.put(fixture.teamA.code, aConvert)
                eventsByTeam.put(fixture.teamB.code, bConvert)
                tryEventsByTeam.put(fixture.teamA.code, aTry)
                tryEventsByTeam.put(fixture.teamB.code, bTry)

                if (requestCount == 0) updateStatsView()
            }

            override fun onError(error: SportsError?, response: String?) {
                if (isAdded) {
                    requestCount--
                    Toast.makeText(activity, getString(R.string.match_center_loading_error, getString(R.string.team_stats)), Toast.LENGTH_SHORT).show()
                    if (requestCount == 0) updateStatsView()
                }
            }
        })
    }

    companion object {
        /**
         * Read by loadMatch and loadBreakdown.
         */
        private var apiBaseUrl: String? = "https://api.stats.example/3.0/api/"
        /**
         * Bundle keys shared by onSaveInstanceState and onCreateView.
         */
        private const val extraFixtureKey = "extra_fixture"
        private const val extraNewsKey = "extra_news"
        private const val extraIsSooKey = "is_soo"
        private const val extraIsFromFragmentKey = "is_from_fragment"


        /**
         * Leaves isSoo false, so no news story is loaded.
         */
        fun newInstance(fixture: Fixture, isFromFragment: Boolean): TeamStatsFragment {
            val fragment = TeamStatsFragment()
            fragment.fixture = fixture
            fragment.isFromFragment = isFromFragment
            return fragment
        }

        fun newInstance(fixture: Fixture, isSoo: Boolean, isFromFragment: Boolean): TeamStatsFragment {
            val fragment = TeamStatsFragment()
            fragment.fixture = fixture
            fragment.isSoo = isSoo
            fragment.isFromFragment = isFromFragment
            return fragment
        }
    }

    /**
     * Stores every setting onCreateView reads back; match data and the event maps are not saved
     * and are fetched again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(extraFixtureKey, fixture)
        outState.putSerializable(extraNewsKey, newsStory)
        outState.putBoolean(extraIsSooKey, isSoo)
        outState.putBoolean(extraIsFromFragmentKey, isFromFragment)
    }

    override fun onDestroyView() {
        // Removes the queued pass so refreshRunnable is not run for a destroyed view; responses
        // still in flight are handled by the isAdded and view checks.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
