/*
 * Shows a two-column table of fantasy scores for the players of a match's two teams, fetched from
 * a sports API. The code re-fetches every 30 seconds while the view is alive. onViewCreated reads
 * the arguments stored by newInstance. It then either shows a prematch message or builds one
 * refresh Runnable, which routes to loadMatch for "league" or to loadAflStats for "afl". Each load
 * first clears the handler's queue, then fetches, installs an adapter and posts the same Runnable
 * again. setUserVisibleHint posts or removes that Runnable, and onDestroyView clears the queue.
 * Both adapters use row 0 for a header with team logos and the rows after it for players sorted
 * highest score first.
 */
package com.sylavel.handset.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.config.RemoteConfig
import com.sylavel.api.sports.callbacks.AflReportCallback
import com.sylavel.api.sports.callbacks.FixtureCriteria
import com.sylavel.api.sports.callbacks.MatchCallback
import com.sylavel.api.sports.model.AFLSupercoachReport
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.model.Player
import com.sylavel.api.sports.service.SportsApiService
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.MatchCenterActivity
import com.sylavel.handset.R
import com.sylavel.handset.model.AppConfig
import com.sylavel.handset.utils.TeamLogoLoader
import com.sylavel.handset.view.DividerItemDecoration
import retrofit2.Response

class SuperCoachFragment : Fragment() {

    companion object Factory {
        /**
         * The bundle keys here must match the ones onViewCreated reads. matchId may be null. For a
         * prematch screen that shows the prematch message; otherwise the refresh Runnable does
         * nothing.
         */
        fun newInstance(isFromFragment: Boolean, sport: String, prematch: Boolean, matchId: String?): SuperCoachFragment {
            val fragment = SuperCoachFragment()
            val bundle = Bundle()
            bundle.putString("sport", sport)
            bundle.putBoolean("prematch", prematch)
            bundle.putString("match_id", matchId)
            bundle.putBoolean("is_from_fragment", isFromFragment)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var mAppConfig: AppConfig
    /**
     * A single handler serves every load, so removeCallbacksAndMessages(null) drops any queued
     * refresh, whether a visibility change or a previous response queued it.
     */
    val handler = Handler()
    /**
     * Stays null until onViewCreated builds it, so setUserVisibleHint calls made before the view
     * exists post nothing.
     */
    var refreshTask: Runnable? = null
        private set

    private var isPrematch: Boolean = false
    /**
     * Set in onViewCreated before any load starts, which the later non-null read in loadAflStats
     * depends on.
     */
    private var fromFragment: Boolean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_super_coach, container, false)
    }

    override fun onDestroyView() {
        // Clears queued refreshes first, so a delayed run cannot try to reach views after they are
        // torn down.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mAppConfig = RemoteConfig.getInstance(context).getConfig(AppConfig::class.java) as AppConfig

        // getBoolean already returns false for a missing key; the elvis only covers null
        // arguments.
        isPrematch = arguments?.getBoolean("prematch") ?: false
        fromFragment = arguments?.getBoolean("is_from_fragment") ?: false
        val sport = arguments?.getString("sport")
        val matchId = arguments?.getString("match_id")

        // The prematch message appears unless the sport is AFL with a match id. For example, a
        // prematch league match shows the message, while a prematch "afl" match with an id goes on
        // to load season averages.
        if (isPrematch && ("afl" != sport || matchId == null)) {
            requireView().findViewById<CustomFontTextView>(R.id.prematchMsg).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DividerItemDecoration(context))

            // An existing Runnable is kept, so a re-created view reuses the instance that
            // setUserVisibleHint posts and removes. That instance keeps the sport and matchId
            // captured the first time.
            if (refreshTask == null) {
                refreshTask = Runnable {
                    // For any other sport or a missing id, the Runnable does nothing and the
                    // progress bar stays visible.
                    if (sport != null && matchId != null) {
                        if (sport == "league") {
                            loadMatch(sport, matchId)
                        } else if (sport == "afl") {
                            loadAflStats(matchId)
                        }
                    }
                }
            }

            // Runs the first load synchronously on the main thread; later runs come from the
            // handler.
            refreshTask!!.run()
        }
    }

    /**
     * Becoming visible triggers an immediate refresh through the handler, and becoming hidden
     * cancels any queued one. Loads that are already in flight still post their own 30-second
     * refresh when they finish.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        refreshTask?.let {
            if (isVisibleToUser) {
                handler.post(it)
            } else {
                handler.removeCallbacks(it)
            }
        }
    }

    /**
     * The number of rows depends only on team A. Team B players beyond team A's count are never
     * shown, and team B cells are blank where team B has fewer players.
     */
    class MatchStatsAdapter(private val sport: String, private val title: String, private val _stats: Match?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var teamAPlayers: List<Player> = listOf()
        private var teamBPlayers: List<Player> = listOf()
        private var teamACode: String = ""
        private var teamBCode: String = ""

        init {
            _stats?.let {
                teamAPlayers = it.teamA.players.sortedByDescending { player -> player.stats.fantasyPoints }
                teamBPlayers = it.teamB.players.sortedByDescending { player -> player.stats.fantasyPoints }
                teamACode = it.teamA.code
                teamBCode = it.teamB.code
            }
        }

        override fun getItemCount(): Int {
            // The extra row is the header. For example, 22 team A players give 23 rows whatever
            // team B's size. A null match gives only the header.
            return teamAPlayers.size + 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The view type is the layout resource id itself, so it is inflated directly.
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

            return if (viewType == R.layout.match_center_header) {
                HeaderHolder(view)
            } else {
                PlayerRowHolder(view)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is HeaderHolder) {
                val itemView = holder.itemView

                // Logos load only when match data exists; otherwise the header shows just the
                // title.
                _stats?.teamA?.let {
                    TeamLogoLoader.loadTeamLogo(itemView.context, itemView.findViewById(R.id.imageviewTeamAFlag), sport, it)
                }

                _stats?.teamB?.let {
                    TeamLogoLoader.loadTeamLogo(itemView.context, itemView.findViewById(R.id.imageviewTeamBFlag), sport, it)
                }

                itemView.findViewById<CustomFontTextView>(R.id.headerText).text = title
            } else {
                val itemView = (holder as PlayerRowHolder).itemView
                // Row 0 is the header, so position minus one is the player index: position 1 shows
                // the top scorer.
                itemView.findViewById<CustomFontTextView>(R.id.playerA).text = teamAPlayers[position - 1].shortName
                itemView.findViewById<TextView>(R.id.scoreA).text = teamAPlayers[position - 1].stats.fantasyPoints?.toString()
                // getOrNull leaves team B cells empty when team B has fewer players than team A.
                itemView.findViewById<CustomFontTextView>(R.id.playerB).text = teamBPlayers.getOrNull(position - 1)?.shortName
                itemView.findViewById<TextView>(R.id.scoreB).text = teamBPlayers.getOrNull(position - 1)?.stats?.fantasyPoints?.toString()
            }
        }

        /**
         * Returning layout ids as view types lets onCreateViewHolder inflate without a separate
         * mapping.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                R.layout.match_center_header
            } else {
                R.layout.row_player
            }
        }

        class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

        class PlayerRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}
    }

    private fun loadMatch(sport: String, matchId: String) {
        // Clearing the queue first keeps refreshes from stacking. After the response, exactly one
        // delayed refresh is queued again.
        handler.removeCallbacksAndMessages(null)

        val criteria = FixtureCriteria()
        criteria.matchId = matchId
        // getString needs an attached context, so a detached fragment sends no API key.
        if (isAdded) criteria.apiKey = getString(R.string.scores_apikey)
        criteria.sport = sport

        SportsApiService.getInstance().fetchMatch(criteria, object : MatchCallback {
            override fun onSuccess(match: Match?, response: Response<*>?) {
                // Callbacks can arrive after the fragment is detached. In that case this skips UI
                // work and does not schedule another refresh.
                if (isAdded) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                    // An unsuccessful response keeps the previous adapter but still schedules the
                    // next refresh.
                    if (response != null && response.isSuccessful) {
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = MatchStatsAdapter(sport, getString(R.string.supercoach_header), match)
                    }

                    // Refresh the live stats every 30 seconds
                    handler.postDelayed(refreshTask, 30000)
                }
            }

            override fun onError(error: SportsError?, message: String?) {
                if (isAdded) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    // The error path posts no refresh, so polling stops until setUserVisibleHint
                    // posts the Runnable again.
                    Toast.makeText(activity, getString(R.string.match_center_loading_error, getString(R.string.supercoach)), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun loadAflStats(matchId: String) {
        handler.removeCallbacksAndMessages(null)

        val criteria = FixtureCriteria()
        // The base URL comes from remote config and is null when the config has no supercoach
        // endpoints.
        criteria.baseUrl = mAppConfig.supercoachEndpoints?.aflEndpoint
        // Before the match, the season averages report is requested instead
        criteria.matchId = if (isPrematch)  {
            // Every "AFL" in the id is replaced. For example, "AFL1234" becomes
            // "AFLSEASONAVERAGES1234".
            matchId.replace("AFL", "AFLSEASONAVERAGES")
        } else {
            matchId
        }

        SportsApiService.getInstance().fetchAflReport(criteria, object : AflReportCallback {
            override fun onSuccess(report: AFLSupercoachReport?, response: Response<*>?) {
                if (isAdded) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                    if (response != null && response.isSuccessful) {
                        // Team flag resources come from the parent fragment when embedded and from
                        // the host activity otherwise. Each cast fails if the host is a different
                        // type.
                        if (fromFragment!!) {
                            val articleFragVar = parentFragment as MatchArticleFragment
                            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
                                AflReportAdapter(
                                    getString(if (!isPrematch) R.string.supercoach_header else R.string.supercoach_header_averages),
                                    report,
                                    articleFragVar.teamAResId,
                                    articleFragVar.teamBResId,
                                    isPrematch)
                        } else {
                            val matchCenterActivity = activity as MatchCenterActivity
                            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
                                AflReportAdapter(
                                    getString(if (!isPrematch) R.string.supercoach_header else R.string.supercoach_header_averages),
                                    report,
                                    matchCenterActivity.teamAFlag,
                                    matchCenterActivity.teamBFlag,
                                    isPrematch)
                        }

                        // Season averages don't change during the match, no refresh needed
                        if (isPrematch) return
                    }

                    // Reached for live matches, and also for a prematch response that was not
                    // successful; a successful prematch load returns early above.
                    handler.postDelayed(refreshTask, 30000)
                }
            }

            override fun onError(error: SportsError?, message: String?) {
                if (isAdded) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    Toast.makeText(activity, getString(R.string.match_center_loading_error, getString(R.string.supercoach)), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Unlike MatchStatsAdapter, this one uses flag drawables passed in by the caller and shows
     * rows for the longer of the two squads. showAverages picks season averages over ranking
     * points for both sorting and display.
     */
    class AflReportAdapter(
        private val title: String,
        private val _stats: AFLSupercoachReport?,
        private val teamAFlagRes: Int,
        private val teamBFlagRes: Int,
        val showAverages: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var teamAPlayers: List<AFLSupercoachReport.Player> = listOf()
        private var teamBPlayers: List<AFLSupercoachReport.Player> = listOf()

        init {
            _stats?.let {
                // Expects at least two squads: index 0 fills team A and index 1 fills team B. A
                // squad with a null player list leaves that side empty.
                it.report.squad[0].player?.let { players ->
                    teamAPlayers = players.sortedWith(Comparator { o1, o2 ->
                        compareValues(
                            if (showAverages) o2.seasonAverage else o2.rankingPoints,
                            if (showAverages) o1.seasonAverage else o1.rankingPoints)
                    })
                }

                it.report.squad[1].player?.let { players ->
                    teamBPlayers = players.sortedWith(Comparator { o1, o2 ->
                        compareValues(
                            if (showAverages) o2.seasonAverage else o2.rankingPoints,
                            if (showAverages) o1.seasonAverage else o1.rankingPoints)
                    })
                }
            }
        }

        override fun getItemCount(): Int {
            // Example: 3 team A players and 5 team B players give 6 rows, and rows 4 and 5 have
            // empty team A cells.
            return maxOf(teamAPlayers.size, teamBPlayers.size) + 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

            return if (viewType == R.layout.match_center_header) {
                AflHeaderHolder(view)
            } else {
                AflPlayerRowHolder(view)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is AflHeaderHolder) {
                val itemView = holder.itemView
                // The flag ids are drawable resources set directly, not URLs loaded through
                // TeamLogoLoader.
                itemView.findViewById<SimpleDraweeView>(R.id.imageviewTeamAFlag).setImageResource(teamAFlagRes)
                itemView.findViewById<SimpleDraweeView>(R.id.imageviewTeamBFlag).setImageResource(teamBFlagRes)
                itemView.findViewById<CustomFontTextView>(R.id.headerText).text = title
            } else {
                val itemView = (holder as AflPlayerRowHolder).itemView

                // position ≤ size guarantees that position − 1 is a valid index. Otherwise both
                // cells are cleared so a recycled row does not keep old text.
                if (position <= teamAPlayers.size) {
                    // The name is shown as the first character of the first name, a period and
                    // space, then the surname.
                    itemView.findViewById<CustomFontTextView>(R.id.playerA).text ="${teamAPlayers[position - 1].playerFirstName[0]}. ${teamAPlayers[position - 1].playerSurname}"
                    // The score field is the same one used for sorting, so the column reads in
                    // descending order.
                    itemView.findViewById<TextView>(R.id.scoreA).text = (if (showAverages) teamAPlayers[position - 1].seasonAverage else teamAPlayers[position - 1].rankingPoints)?.toString()
                } else {
                    itemView.findViewById<CustomFontTextView>(R.id.playerA).text = ""
                    itemView.findViewById<TextView>(R.id.scoreA).text = ""
                }

                // Same rule for team B: indexes past its list get blank cells rather than the
                // previous row's values.
                if (position <= teamBPlayers.size) {
                    itemView.findViewById<CustomFontTextView>(R.id.playerB).text = "${teamBPlayers[position - 1].playerFirstName[0]}. ${teamBPlayers[position - 1].playerSurname}"
                    itemView.findViewById<TextView>(R.id.scoreB).text = (if (showAverages) teamBPlayers[position - 1].seasonAverage else teamBPlayers[position - 1].rankingPoints)?.toString()
                } else {
                    itemView.findViewById<CustomFontTextView>(R.id.playerB).text = ""
                    itemView.findViewById<TextView>(R.id.scoreB).text = ""
                }
            }
        }

        /**
         * The layout id doubles as the view type, matching onCreateViewHolder's inflate call.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                R.layout.match_center_header
            } else {
                R.layout.row_player
            }
        }

        class AflHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

        class AflPlayerRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}
    }
}
