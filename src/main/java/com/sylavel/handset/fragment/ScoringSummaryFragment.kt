/*
 * Shows a match's scoring summary as a list, filled from several sports API requests and refreshed
 * on a timer. Once the view exists, refreshRunnable starts a round of fetches, with events fetched
 * only for league and rugby. Each fetch raises pendingRequests. Each callback stores its result in
 * the shared fields and maps, lowers the count and, at zero, calls updateScoreboard.
 * updateScoreboard builds a new MatchCenterAdapter3 from those fields when enough data has arrived
 * and, for live or upcoming matches, queues the next round 30 seconds later. mFixture must be set
 * by newInstance or restored from saved state before onViewCreated runs, and destroying the view
 * clears the queued round.
 */
package com.sylavel.handset.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.sports.callbacks.BreakdownCallback
import com.sylavel.api.sports.callbacks.FixtureCriteria
import com.sylavel.api.sports.callbacks.MatchCallback
import com.sylavel.api.sports.callbacks.PlayerCallback
import com.sylavel.api.sports.callbacks.SportDetailsCallback
import com.sylavel.api.sports.model.Breakdown
import com.sylavel.api.sports.model.Event
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.model.Player
import com.sylavel.api.sports.model.PlayerIOResponse
import com.sylavel.api.sports.model.SportDetails
import com.sylavel.api.sports.service.SportsApiService
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.R
import com.sylavel.handset.fragment.matchcenter.MatchCenterAdapter3
import com.sylavel.handset.utils.SportsFixtureCache
import com.sylavel.handset.view.DividerItemDecoration
import retrofit2.Response
import java.util.Collections

class ScoringSummaryFragment : Fragment() {
    /**
     * Set by newInstance or by onCreateView from saved state; every fetch and updateScoreboard
     * read it, so it must be set before onViewCreated.
     */
    lateinit var mFixture: Fixture
    /**
     * Created anew in onViewCreated; holds the queued refreshRunnable between rounds.
     */
    lateinit var mHandler: Handler
    lateinit var recyclerView: RecyclerView
    private var newsStory: NewsStory? = null
    /**
     * Only read from saved state here; while false, the adapter gets false and no story, whatever
     * newsStory holds.
     */
    private var isSoo = false
    // Number of requests still in flight; the scoreboard is rebuilt once all have returned.
    var pendingRequests = 0
    /**
     * Keyed by the fixture's team A and team B codes; each successful events round replaces both
     * entries in both maps.
     */
    private val goalEvents = HashMap<String, List<Event>>()
    private val tryEvents = HashMap<String, List<Event>>()
    /**
     * Team code mapped to the flattened player list from that team's request; a failed or null
     * response keeps the previous list.
     */
    private val players = HashMap<String, List<Player>>()
    private lateinit var mMatch: Match
    private lateinit var sportDetails: SportDetails
    /**
     * Last non-null responses of the team A and team B player requests; they are only written in
     * this class.
     */
    private var playerResponse: PlayerIOResponse? = null
    private var teamsResponse: PlayerIOResponse? = null

    private fun updateScoreboard() {
        // Callbacks can land after the fragment is detached, and requireView and context below
        // need it attached.
        if (!isAdded) return

        // Clearing the queue before the post at the end keeps repeated calls from stacking refresh
        // rounds.
        if (mFixture.isLiveMatch || mFixture.isPreMatch) {
            mHandler.removeCallbacksAndMessages(null)
        }

        // The adapter is built only for matches in progress or finished, once the match, its
        // details and (for league and rugby) its events have arrived: a request that failed in the
        // first round leaves them unset. Other states keep the progress bar and just reschedule.
        if ((SportsFixtureCache.hasStarted(mFixture) || mFixture.isPostMatch) && ::mMatch.isInitialized && ::sportDetails.isInitialized
                && (goalEvents.isNotEmpty() || !(mFixture.sport.equals("league") || mFixture.sport.equals("rugby")))) {
            // Each qualifying call replaces both the adapter and the layout manager, so the list
            // is rebuilt from scratch with the latest data.
            requireView().findViewById<View>(R.id.progressBar).visibility = View.GONE
            val adapter: MatchCenterAdapter3
            // The adapter gets the soo flag and the news story only when isSoo is set; otherwise
            // it gets false and null.
            adapter = if (context != null && isSoo) {
                MatchCenterAdapter3(context!!, mFixture, goalEvents, tryEvents, mMatch, players, sportDetails, BaseApplication.isTablet(), isSoo, newsStory)
            } else {
                MatchCenterAdapter3(context!!, mFixture, goalEvents, tryEvents, mMatch, players, sportDetails, BaseApplication.isTablet(), false, null)
            }
            (requireView().findViewById<View>(R.id.scoringSummaryRecyclerView) as RecyclerView).adapter = adapter
            (requireView().findViewById<View>(R.id.scoringSummaryRecyclerView) as RecyclerView).layoutManager = LinearLayoutManager(context)
        }
        // Live and upcoming matches are refreshed every 30 seconds.
        if (mFixture.isLiveMatch || mFixture.isPreMatch) mHandler.postDelayed(refreshRunnable, 30000)
    }

    /**
     * One refresh round: the requests run side by side, and the round ends when the last callback
     * brings pendingRequests to zero. A league or rugby match sends five requests, and any other
     * sport sends four. The round is skipped when detached, since getString in each fetch needs an
     * attached fragment.
     */
    private val refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isAdded) {
                if (mFixture.sport.equals("league") || mFixture.sport.equals("rugby")) {
                    fetchEvents()
                }
                fetchSportDetails()
                fetchTeamAPlayers()
                fetchTeamBPlayers()
                fetchMatch()
            }
        }
    }

    /**
     * Restores the fixture, story and soo flag written by onSaveInstanceState. A fragment
     * recreated by the framework does not keep newInstance's assignment, so without this mFixture
     * would be unset. The layout is inflated without a parent, and onViewCreated does the setup.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (savedInstanceState != null) {
            mFixture = savedInstanceState.getSerializable(fixtureExtraKey) as Fixture
            if (savedInstanceState.getSerializable(newsExtraKey) != null) {
                newsStory = savedInstanceState.getSerializable(newsExtraKey) as NewsStory
            }
            isSoo = savedInstanceState.getBoolean(sooExtraKey)
        }
        return inflater.inflate(R.layout.fragment_scoring_summary, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Handler() binds to the looper of the calling thread, which is the main thread here, so
        // refresh rounds and their UI work run there.
        mHandler = Handler()
        recyclerView = requireView().findViewById<View>(R.id.scoringSummaryRecyclerView) as RecyclerView
        // Keeps up to 100 off-screen item views so that scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(100)
        recyclerView.addItemDecoration(DividerItemDecoration(context))
        // Upcoming matches and afl fixtures never send requests. The spinner is swapped for a
        // message, which uses its soo wording when isSoo is set.
        if (mFixture.isPreMatch || mFixture.sport.equals("afl")) {
            requireView().findViewById<View>(R.id.progressBar).visibility = View.GONE
            (requireView().findViewById<View>(R.id.prematchMsg) as CustomFontTextView).visibility = View.VISIBLE
            if (isSoo) {
                (requireView().findViewById<View>(R.id.prematchMsg) as CustomFontTextView).text = getString(R.string.prematch_message_soo)
            }
        } else {
            // Runs the first round at once; later rounds are queued by updateScoreboard.
            refreshRunnable.run()
        }
    }

    /**
     * These three keys are the only state carried across recreation; fetched data is requested
     * again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(fixtureExtraKey, mFixture)
        outState.putSerializable(newsExtraKey, newsStory)
        outState.putBoolean(sooExtraKey, isSoo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onViewCreated starts the refresh again on a new handler.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Flattens the players of every team in the response into one list stored under team A's code.
     * For example, a response with two teams of 20 players each stores 40 players. A null result
     * leaves the stored list unchanged.
     */
    fun fetchTeamAPlayers() {
        // Each fetch adds one here, and its success or error callback takes it off.
        pendingRequests++
        val service = SportsApiService.getInstance()
        val criteria = FixtureCriteria()
        criteria.setBaseUrl(apiBaseUrl)
        criteria.setMatchId(mFixture.matchId)
        criteria.setApiKey(getString(R.string.scores_apikey))
        criteria.setSport(mFixture.sport)
        criteria.setTeamId(mFixture.teamA.id)
        service.getPlayers(criteria, object : PlayerCallback {
            override fun onSuccess(result: PlayerIOResponse?, retrofitResponse: Response<*>?) {
                // Results that arrive after detach still take their request off the count, so the
                // next round after the page returns can end, and are then dropped.
                pendingRequests--
                if (!isAdded) {
                    return
                }
                if (result != null) {
                    playerResponse = result
                    val list = ArrayList<Player>()
                    for (team in result.teams) {
                        for (player in team.players) {
                            list.add(player)
                        }
                    }
                    players.put(mFixture.teamA.code, list)
                }
                if (pendingRequests == 0) {
                    updateScoreboard()
                }
            }

            // An error still ends the round when it is the last request, so the scoreboard is
            // rebuilt from whatever has arrived. When detached, only the count is lowered.
            override fun onError(error: SportsError?, message: String?) {
                pendingRequests--
                if (isAdded) {
                    // Every fetch shows this same team stats loading message on error.
                    Toast.makeText(activity, getString(R.string.match_center_loading_error, getString(R.string.team_stats)), Toast.LENGTH_SHORT).show()
                    if (pendingRequests == 0) updateScoreboard()
                }
            }
        })
    }

    /**
     * Works like fetchTeamAPlayers for team B, keeping its response in teamsResponse and its list
     * under team B's code.
     */
    fun fetchTeamBPlayers() {
        pendingRequests++
        val service = SportsApiService.getInstance()
        val criteria = FixtureCriteria()
        criteria.setBaseUrl(apiBaseUrl)
        criteria.setMatchId(mFixture.matchId)
        criteria.setApiKey(getString(R.string.scores_apikey))
        criteria.setSport(mFixture.sport)
        criteria.setTeamId(mFixture.teamB.id)
        service.getPlayers(criteria, object : PlayerCallback {
            override fun onSuccess(result: PlayerIOResponse?, retrofitResponse: Response<*>?) {
                pendingRequests--
                if (!isAdded) {
                    return
                }
                if (result != null) {
                    teamsResponse = result
                    val list = ArrayList<Player>()
                    for (team in result.teams) {
                        for (player in team.players) {
                            list.add(player)
                        }
                    }
                    players.put(mFixture.teamB.code, list)
                }
                if (pendingRequests == 0) {
                    updateScoreboard()
                }
            }

            override fun onError(error: SportsError?, message: String?) {
                pendingRequests--
                if (isAdded) {
                    Toast.makeText(activity, getString(R.string.match_center_loading_error, getString(R.string.team_stats)), Toast.LENGTH_SHORT).show()
                    if (pendingRequests == 0) updateScoreboard()
                }
            }
        })
    }

    /**
     * A null body keeps the earlier details. Until a first value arrives, updateScoreboard does
     * not build the adapter.
     */
    fun fetchSportDetails() {
        pendingRequests++
        val service = SportsApiService.getInstance()
        val criteria = FixtureCriteria()
        criteria.setBaseUrl(apiBaseUrl)
        criteria.setMatchId(mFixture.matchId)
        criteria.setApiKey(getString(R.string.scores_apikey))
        criteria.setSport(mFixture.sport)
        service.getSportDetails(criteria, object : SportDetailsCallback {
            override fun onSuccess(details: SportDetails?, response: Response<*>?) {
                pendingRequests--
                if (!isAdded) {
                    return
                }
                if (details != null) {
                    sportDetails = details
                }
                if (pendingRequests == 0) {
                    updateScoreboard()
                }
            }

            override fun onError(error: SportsError?, message: String?) {
                pendingRequests--
                if (isAdded) {
                    Toast.makeText(activity, getString(R.string.match_center_loading_error, getString(R.string.team_stats)), Toast.LENGTH_SHORT).show()
                    if (pendingRequests == 0) updateScoreboard()
                }
            }
        })
    }

    /**
     * The match is kept only when non-null. Like sportDetails, it must have arrived at least once
     * before the adapter is built.
     */
    fun fetchMatch() {
        pendingRequests++
        val service = SportsApiService.getInstance()
        val criteria = FixtureCriteria()
        criteria.setBaseUrl(apiBaseUrl)
        criteria.setMatchId(mFixture.matchId)
        criteria.setApiKey(getString(R.string.scores_apikey))
        criteria.setSport(mFixture.sport)
        service.getMatch(criteria, object : MatchCallback {
            override fun onSuccess(m: Match?, response: Response<*>?) {
                pendingRequests--
                if (!isAdded) {
                    return
                }
                if (m != null) {
                    mMatch = m
                }
                if (pendingRequests == 0) {
                    updateScoreboard()
                }
            }

            override fun onError(error: SportsError?, message: String?) {
                pendingRequests--
                if (isAdded) {
                    Toast.makeText(activity, getString(R.string.match_center_loading_error, getString(R.string.team_stats)), Toast.LENGTH_SHORT).show()
                    if (pendingRequests == 0) updateScoreboard()
                }
            }
        })
    }

    /**
     * Splits the breakdown into goal and try events per team, sorts each list by time and replaces
     * both teams' entries in goalEvents and tryEvents. Even an empty breakdown writes two empty
     * lists. That makes goalEvents non-empty, which lets updateScoreboard build the adapter for
     * league and rugby.
     */
    fun fetchEvents() {
        pendingRequests++
        val service = SportsApiService.getInstance()
        val criteria = FixtureCriteria()
        criteria.setBaseUrl(apiBaseUrl)
        criteria.setMatchId(mFixture.matchId)
        criteria.setApiKey(getString(R.string.scores_apikey))
        criteria.setSport(mFixture.sport)
        service.getBreakdown(criteria, object : BreakdownCallback {
            override fun onSuccess(breakdown: Breakdown?, response: Response<*>?) {
                pendingRequests--
                if (!isAdded) {
                    return
                }
                val homeGoalEvents = ArrayList<Event>()
                val awayGoalEvents = ArrayList<Event>()
                val homeTryEvents = ArrayList<Event>()
                val awayTryEvents = ArrayList<Event>()
                // A breakdown with no body or no events leaves all four lists empty for this round.
                for (event in breakdown?.events.orEmpty()) {
                    // CONOK, PGOK and DGLOK count as goals and TRY as a try; every other code is
                    // dropped. Events whose team code matches the breakdown's scoring summary team
                    // A go to the home lists, and all others go to the away lists. For example, a
                    // TRY by that team lands in homeTryEvents.
                    if (event.code.equals("CONOK") || event.code.equals("PGOK") || event.code.equals("DGLOK")) {
                        if (event.team.code.equals(breakdown!!.scoringSummary.teamA.code)) {
                            homeGoalEvents.add(event)
                        } else {
                            awayGoalEvents.add(event)
                        }
                    }
                    if (event.code.equals("TRY")) {
                        if (event.team.code.equals(breakdown!!.scoringSummary.teamA.code)) {
                            homeTryEvents.add(event)
                        } else {
                            awayTryEvents.add(event)
                        }
                    }
                }
                sortEvents(homeGoalEvents)
                sortEvents(awayGoalEvents)
                sortEvents(homeTryEvents)
                sortEvents(awayTryEvents)
                // The lists are stored under the fixture's team codes, not the breakdown's, so the
                // adapter finds them through mFixture's teams.
                goalEvents[mFixture.teamA.code] = homeGoalEvents
                goalEvents[mFixture.teamB.code] = awayGoalEvents
                tryEvents[mFixture.teamA.code] = homeTryEvents
                tryEvents[mFixture.teamB.code] = awayTryEvents
                if (pendingRequests == 0) {
                    updateScoreboard()
                }
            }

            override fun onError(error: SportsError?, message: String?) {
                pendingRequests--
                if (isAdded) {
                    Toast.makeText(activity, getString(R.string.match_center_loading_error, getString(R.string.team_stats)), Toast.LENGTH_SHORT).show()
                    if (pendingRequests == 0) updateScoreboard()
                }
            }
        })
    }

    /**
     * Sorts in place in ascending order of time. Collections.sort is stable, so events with equal
     * times keep their arrival order. For example, times 40, 5 and 12 become 5, 12 and 40.
     */
    private fun sortEvents(events: ArrayList<Event>) {
        Collections.sort(events) { o1, o2 -> o1.time.compareTo(o2.time) }
    }

    /**
     * Bundle keys shared by onSaveInstanceState and onCreateView, plus the base URL that every
     * fetch puts on its criteria.
     */
    companion object {
        private val sooExtraKey = "is_soo"
        private val fixtureExtraKey = "extra_fixture"
        private val newsExtraKey = "extra_news"
        private val apiBaseUrl = "https://api.scores.example/3.0/api/"

        /**
         * Sets only the fixture; isSoo and newsStory keep their defaults unless they are restored
         * from saved state.
         */
        fun newInstance(fixture: Fixture): ScoringSummaryFragment {
            val f = ScoringSummaryFragment()
            f.mFixture = fixture
            return f
        }
    }
}
