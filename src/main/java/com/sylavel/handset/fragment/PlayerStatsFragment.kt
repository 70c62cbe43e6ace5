/*
 * Shows a per-player statistics table for one fixture, loading the match from SportsApiService and
 * reloading it every 30 seconds while the fixture is live or pre-match. The fixture must be set by
 * newInstance or restored from saved state before onViewCreated reads it. Unless the fixture is
 * pre-match, onViewCreated runs refreshRunnable, which calls loadPlayerStats. Its callback merges
 * and sorts both squads with collectSortedPlayers, swaps a new PlayerStatsAdapter into the list
 * and schedules the next refresh on handler. onDestroyView removes any refresh still pending on
 * handler.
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
import com.sylavel.api.sports.callbacks.FixtureCriteria
import com.sylavel.api.sports.callbacks.MatchCallback
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.model.Player
import com.sylavel.api.sports.service.SportsApiService
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.MatchCenterActivity
import com.sylavel.handset.R
import com.sylavel.handset.fragment.matchcenter.PlayerStatsAdapter
import com.sylavel.handset.utils.SportsFixtureCache
import com.sylavel.handset.view.StickyHeaderHorizontalScrollView
import retrofit2.Response

class PlayerStatsFragment : Fragment() {
    /**
     * Created in onViewCreated on the main thread; it holds the single pending refresh, which
     * loadPlayerStats clears and onSuccess posts again.
     */
    lateinit var handler: Handler
    /**
     * Set by newInstance or restored in onCreateView; because it is lateinit, reading it before
     * either happens throws.
     */
    lateinit internal var fixture: Fixture

    /**
     * A delayed post can fire after the fragment is detached, so the isAdded check stops getString
     * and requireView in loadPlayerStats from running without a host.
     */
    private val refreshRunnable = Runnable {
        if (isAdded) {
            loadPlayerStats()
        }
    }

    // Tags every player with its team and sorts both squads together by the sport's key stat
    private fun collectSortedPlayers(match: Match?): List<Player>? {
        return match?.let {
            it.teamA.players
                    .forEach {
                        // Sets fields on the response's Player objects in place, so each player
                        // still carries its own team's code and id after both squads are merged
                        // into one list.
                        it.teamCode = match.teamA.code
                        it.teamId = match.teamA.id
                    }
            it.teamB.players
                    .forEach {
                        it.teamCode = match.teamB.code
                        it.teamId = match.teamB.id
                    }
            // Team A is added first, and sortedWith is stable, so players with equal stats keep
            // that order: two players on 20 disposals list team A's player first.
            val list = arrayListOf<Player>()
            list.addAll(it.teamA.players)
            list.addAll(it.teamB.players)
            // The when is the result of let: rugby and league sort by run metres, afl by
            // disposals, and any other sport returns null.
            when (fixture.sport) {
                "rugby", "league" -> list.sortedWith(RunMetresComparator)
                "afl" -> list.sortedWith(DisposalsComparator)
                else -> null
            }
        }
    }

    private fun loadPlayerStats() {
        // Dropping every queued refresh before a new fetch keeps at most one polling chain alive.
        if (fixture.isLiveMatch || fixture.isPreMatch) {
            handler?.removeCallbacksAndMessages(null)
        }
        // The criteria are rebuilt on each call from the current fixture. getString needs an
        // attached fragment, which refreshRunnable has already checked.
        val fixtureCriteria = FixtureCriteria()
        fixtureCriteria.baseUrl = BASE_URL
        fixtureCriteria.matchId = fixture.matchId
        fixtureCriteria.apiKey = getString(R.string.scores_apikey)
        fixtureCriteria.sport = fixture.sport
        SportsApiService.instance.fetchMatch(fixtureCriteria, object : MatchCallback {
            override fun onSuccess(match: Match, response: Response<*>) {
                // The response may arrive after the view is destroyed. Returning here also skips
                // the reschedule below, so polling stops.
                if (!isAdded || view == null) return
                // Until SportsFixtureCache reports that the fixture has started, or the fixture is
                // post-match, the progress bar stays up and only the next poll is scheduled.
                if (SportsFixtureCache.hasStarted(fixture) || fixture.isPostMatch) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    val listOfPlayers = collectSortedPlayers(match)
                    // Each poll builds a fresh adapter and swaps it in while keeping the current
                    // row views. HeaderScrollListener is given to both the adapter and the sticky
                    // header, so the rows follow header scrolling through EventBus.
                    val adaptor = PlayerStatsAdapter(fixture, listOfPlayers, HeaderScrollListener)
                    requireView().findViewById<RecyclerView>(R.id.playerStatsRecyclerview).swapAdapter(adaptor, false)
                    (requireView().findViewById<View>(R.id.sticky_scroll_view_header) as StickyHeaderHorizontalScrollView).setOnScrollListener(HeaderScrollListener)
                    // The layout manager is set only on the first successful load, so later polls
                    // reuse it and keep the scroll position.
                    if (requireView().findViewById<RecyclerView>(R.id.playerStatsRecyclerview).layoutManager == null) {
                        requireView().findViewById<RecyclerView>(R.id.playerStatsRecyclerview).setLayoutManager(LinearLayoutManager(context))
                    }
                }
                // Keep polling while the match is live or about to start
                if (fixture.isLiveMatch || fixture.isPreMatch) {
                    // 30000 ms is 30 seconds. The refresh is posted only after a successful load;
                    // onError schedules nothing, so a failed fetch ends polling.
                    handler?.postDelayed(refreshRunnable, 30000)
                }

            }

            override fun onError(error: SportsError, message: String) {
                // Formats the player-stats label into the shared loading-error message, and only
                // while the fragment is still attached.
                if (isAdded) {
                    Toast.makeText(activity, getString(R.string.match_center_loading_error, getString(R.string.player_stats)), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // After recreation the field set by newInstance is gone, so it is read back under the key
        // that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            fixture = savedInstanceState.getSerializable("extra_fixture") as Fixture
        }

        return inflater.inflate(R.layout.fragment_player_stats, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must exist before refreshRunnable runs below, because loadPlayerStats and its
        // callback use it.
        handler = Handler()
        // A pre-match fixture shows a message instead of the table and starts no fetch, so this
        // path begins no polling.
        if (fixture.isPreMatch) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            requireView().findViewById<CustomFontTextView>(R.id.prematchMsg).visibility = View.VISIBLE
            // Assumes the host is MatchCenterActivity; with any other host this cast throws.
            if ((activity as MatchCenterActivity).isSoo) {
                requireView().findViewById<CustomFontTextView>(R.id.prematchMsg).text = getString(R.string.prematch_message_soo)
            }
            requireView().findViewById<View>(R.id.playerstatsHeader).visibility = View.GONE
        } else {
            // Runs the first load at once instead of posting it; later loads come from handler.
            refreshRunnable.run()
        }
        // For afl, fifteen header labels are filled and rugby gets eleven, with columns from 8
        // upward made visible. Any other sport, league included, keeps the layout's own text and
        // visibility.
        if (fixture.sport == "afl") {
            requireView().findViewById<CustomFontTextView>(R.id.statHeader1).text = getString(R.string.afl_playerstats_header1)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader2).text = getString(R.string.afl_playerstats_header2)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader3).text = getString(R.string.afl_playerstats_header3)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader4).text = getString(R.string.afl_playerstats_header4)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader5).text = getString(R.string.afl_playerstats_header5)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader6).text = getString(R.string.afl_playerstats_header6)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader7).text = getString(R.string.afl_playerstats_header7)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader8).text = getString(R.string.afl_playerstats_header8)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader9).text = getString(R.string.afl_playerstats_header9)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader10).text = getString(R.string.afl_playerstats_header10)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader11).text = getString(R.string.afl_playerstats_header11)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader12).text = getString(R.string.afl_playerstats_header12)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader13).text = getString(R.string.afl_playerstats_header13)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader14).text = getString(R.string.afl_playerstats_header14)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader15).text = getString(R.string.afl_playerstats_header15)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader8).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader9).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader10).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader11).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader12).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader13).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader14).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader15).visibility = View.VISIBLE
        } else if (fixture.sport == "rugby") {
            requireView().findViewById<CustomFontTextView>(R.id.statHeader1).text = getString(R.string.rugby_playerstats_header1)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader2).text = getString(R.string.rugby_playerstats_header2)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader3).text = getString(R.string.rugby_playerstats_header3)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader4).text = getString(R.string.rugby_playerstats_header4)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader5).text = getString(R.string.rugby_playerstats_header5)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader6).text = getString(R.string.rugby_playerstats_header6)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader7).text = getString(R.string.rugby_playerstats_header7)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader8).text = getString(R.string.rugby_playerstats_header8)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader9).text = getString(R.string.rugby_playerstats_header9)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader10).text = getString(R.string.rugby_playerstats_header10)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader11).text = getString(R.string.rugby_playerstats_header11)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader8).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader9).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader10).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader11).visibility = View.VISIBLE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the key onCreateView reads; Fixture must be Serializable for
        // putSerializable to accept it.
        outState.putSerializable("extra_fixture", fixture)
    }

    override fun onDestroyView() {
        // Stops a queued refresh once the view is gone. A request already in flight is handled by
        // the view check in onSuccess.
        handler.removeCallbacks(refreshRunnable)
        super.onDestroyView()
    }

    companion object {
        fun getBaseUrl(): String {
            return BASE_URL
        }
        /**
         * Shared by every instance through the companion; loadPlayerStats copies it into each
         * request's criteria.
         */
        private var BASE_URL = "https://api.stats.example/3.0/api/"
        /**
         * Assigns fixture directly rather than through arguments, so onSaveInstanceState is what
         * carries it across recreation.
         */
        fun newInstance(fixture: Fixture): PlayerStatsFragment {
            val fragment = PlayerStatsFragment()
            fragment.fixture = fixture
            return fragment
        }
    }
}
