/*
 * Shows a match-centre head-to-head screen as one flat RecyclerView list. Callers pass in a
 * fixture, head-to-head records, recent results and season team stats through setters. Those
 * setters only store or convert the data, and nothing appears until refreshItems rebuilds the list
 * of section titles and row objects. Each item's runtime class picks an ItemType ordinal,
 * onCreateViewHolder inflates the matching layout, and bindViewHolder casts the item to the type
 * that holder expects. The fixture is shared state: it is read when orienting form rows, when
 * deciding whether stats appear, and when binding headers and form rows.
 */
package com.sylavel.handset.fragment.matchcenter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.sports.flags.FlagLookup
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.HeadToHead
import com.sylavel.api.sports.model.Team
import com.sylavel.handset.R
import com.sylavel.handset.utils.TeamLogoLoader
import kotlin.math.max

/**
 * Call the setters first (setFixture before setMatchResults), then refreshItems, because the
 * setters never notify the view.
 */
class HeadToHeadViewAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays at its previous value unless setHeadToHead receives at least two records.
     */
    private var headToHead: PairHeadToHead? = null
    private var matchResults: List<PairMatchResult>? = null
    private var teamStats: List<PairStats>? = null
    private var fixture: Fixture? = null
    /**
     * Holds only String titles, PairHeadToHead, PairMatchResult and PairStats objects, in section
     * order; getItemViewType relies on these classes.
     */
    private var items = ArrayList<Any>()

    /**
     * Ordinals serve as the view-type ints in both getItemViewType and createItemViewHolder, so
     * both sides stay consistent if entries are reordered.
     */
    private enum class ItemType {
        HEADER,
        HEAD_TO_HEAD,
        FORM,
        STATS
    }

    /**
     * Loaded once at construction; indexes 0, 1 and 2 title the head-to-head, form and stats
     * sections, and each is read only when its section is present.
     */
    private val headToHeadTitles = context.resources.getStringArray(R.array.match_center_headtohead_titles)

    fun setFixture(f: Fixture) {
        this.fixture = f
    }

    /**
     * Index 0 is taken as team A and index 1 as team B, and any further entries are ignored; null
     * or shorter input keeps the earlier value.
     */
    fun setHeadToHead(headToHeadData: List<HeadToHead>?) {
        if (headToHeadData != null && headToHeadData.size >= 2) {
            headToHead = PairHeadToHead(headToHeadData[0], headToHeadData[1])
        }
    }

    /**
     * With no fixture or series the comparison is null != "RWC", which is true, so the stats
     * section is shown.
     */
    private fun isNotWorldCup(): Boolean {
        return fixture?.series?.code != "RWC"
    }

    /**
     * A null list keeps the earlier results; the conversion reads fixture at call time, so set the
     * fixture beforehand.
     */
    fun setMatchResults(matchResultsList: List<List<Fixture>>?) {
        if (matchResultsList != null) {
            matchResults = buildMatchResults(matchResultsList)
        }
    }

    fun setTeamStats(teamStatsList: List<Team>?) {
        if (teamStatsList != null) {
            teamStats = buildTeamStats(teamStatsList)
        }
    }

    /**
     * Index 0 holds team A's recent fixtures and index 1 team B's. Each fixture becomes a pair
     * whose first element is the team playing in the current fixture, and the shorter list is
     * padded. Example: 3 and 5 fixtures give 5 rows, where rows 3 and 4 have (null, null) for team
     * A.
     */
    private fun buildMatchResults(matchResultsList: List<List<Fixture>>): List<PairMatchResult> {

        val teamMatchResultsA = matchResultsList.getOrNull(0)
        val teamMatchResultsB = matchResultsList.getOrNull(1)

        val formTeamA = mutableListOf<Pair<Team?, Team?>>()
        val formTeamB = mutableListOf<Pair<Team?, Team?>>()

        val teamMatchResultsASize = teamMatchResultsA?.size ?: 0
        val teamMatchResultsBSize = teamMatchResultsB?.size ?: 0
        val maxElements = max(teamMatchResultsASize, teamMatchResultsBSize)
        var matchFixture: Fixture?

        // the shorter list is padded with empty pairs
        for (i in 0 until maxElements) {
            matchFixture = if (i < teamMatchResultsASize) teamMatchResultsA?.get(i) else null
            // A match on team A's id keeps the order, and any other case swaps it, including
            // fixtures where neither side matches. Padded slots add (null, null) on either branch.
            if (matchFixture?.teamA?.id == fixture?.teamA?.id) {
                formTeamA.add(Pair(matchFixture?.teamA, matchFixture?.teamB))
            } else {
                formTeamA.add(Pair(matchFixture?.teamB, matchFixture?.teamA))
            }

            matchFixture = if (i < teamMatchResultsBSize) teamMatchResultsB?.get(i) else null
            if (matchFixture?.teamA?.id == fixture?.teamB?.id) {
                formTeamB.add(Pair(matchFixture?.teamA, matchFixture?.teamB))
            } else {
                formTeamB.add(Pair(matchFixture?.teamB, matchFixture?.teamA))
            }
        }
        // Both lists hold exactly maxElements entries, so formTeamB[i] is always in range.
        return formTeamA.mapIndexed { i, first ->
            PairMatchResult(first, formTeamB[i])
        }
    }

    /**
     * Always yields four rows (position, wins, losses, draws), even when a team or its stats are
     * missing; in that case the values are null.
     */
    private fun buildTeamStats(teamStatsList: List<Team>): List<PairStats> {
        val stats = ArrayList<PairStats>()
        val teamStatsA = teamStatsList.getOrNull(0)?.stats
        val teamStatsB = teamStatsList.getOrNull(1)?.stats

        val statTitle = context.getString(R.string.match_center_this_season_position)
        // The suffix is added only to a present position; a non-numeric position makes toInt throw
        // NumberFormatException.
        val teamStatsAPos = teamStatsA?.position?.let { addOrdinalSuffix(it) }
        val teamStatsBPos = teamStatsB?.position?.let { addOrdinalSuffix(it) }
        stats.add(PairStats(statTitle, teamStatsAPos, teamStatsBPos))

        stats.add(PairStats(context.getString(R.string.match_center_this_season_wins), teamStatsA?.won?.toString(), teamStatsB?.won?.toString()))
        stats.add(PairStats(context.getString(R.string.match_center_this_season_losses), teamStatsA?.lost?.toString(), teamStatsB?.lost?.toString()))
        stats.add(PairStats(context.getString(R.string.match_center_this_season_draws), teamStatsA?.drawn?.toString(), teamStatsB?.drawn?.toString()))

        return stats
    }

    /**
     * Replaces the whole list and redraws every row through notifyDataSetChanged, with no
     * item-level diffing.
     */
    fun refreshItems() {
        items = buildItems()
        notifyDataSetChanged()
    }

    /**
     * A title is added only with its rows, so an empty section disappears entirely. Example:
     * head-to-head present, 5 results and 4 stats outside "RWC" give 2 + 6 + 5 = 13 items.
     */
    private fun buildItems(): ArrayList<Any> {
        val itemList = ArrayList<Any>()

        headToHead?.run {
            itemList.add(headToHeadTitles[0])
            itemList.add(this)
        }

        matchResults?.run {
            if (this.isNotEmpty()) {
                itemList.add(headToHeadTitles[1])
                itemList.addAll(this)
            }
        }

        if (isNotWorldCup()) {
            teamStats?.run {
                if (this.isNotEmpty()) {
                    itemList.add(headToHeadTitles[2])
                    itemList.addAll(this)
                }
            }
        }

        return itemList
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is String -> ItemType.HEADER.ordinal
            is PairHeadToHead -> ItemType.HEAD_TO_HEAD.ordinal
            is PairMatchResult -> ItemType.FORM.ordinal
            is PairStats -> ItemType.STATS.ordinal
            else -> super.getItemViewType(position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    /**
     * Unknown view types get a plain BaseViewHolder with the header layout, which bindViewHolder
     * leaves unbound.
     */
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {

            ItemType.HEADER.ordinal -> HeaderViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.match_center_header, parent, false)
            )
            ItemType.HEAD_TO_HEAD.ordinal -> HeadToHeadViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.headtohead_item_main, parent, false)
            )
            ItemType.FORM.ordinal -> FormViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.headtohead_item_form, parent, false)
            )
            ItemType.STATS.ordinal -> StatsViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.headtohead_item_stats,
                            parent,
                            false
                    )
            )

            else -> BaseViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.match_center_header, parent, false)
            )
        }
    }

    /**
     * Teens are checked first so 11 to 13 get "TH"; otherwise the last digit decides. Example:
     * "12" gives "12TH", "22" gives "22ND", "3" gives "3RD".
     */
    private fun addOrdinalSuffix(posNumber: String?): String {
        return if (posNumber?.toInt() in 11..13) {
            "${posNumber}TH"
        } else when ((posNumber?.toInt() ?: 0).rem(10)) {
            1 -> "${posNumber}ST"
            2 -> "${posNumber}ND"
            3 -> "${posNumber}RD"
            else -> "${posNumber}TH"
        }
    }

    /**
     * Positions at or past the end return null instead of throwing.
     */
    fun getItem(position: Int): Any? {
        return if (position < items.size) items[position] else null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as BaseViewHolder, position)
    }

    /**
     * Each cast matches the item's class because the holder was created from that same item's view
     * type.
     */
    fun bindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)

        when (holder) {
            is HeaderViewHolder -> holder.bindHeader(item as String, fixture, position)
            is HeadToHeadViewHolder -> holder.bindHeadToHead(item as PairHeadToHead)
            is FormViewHolder -> holder.bindFormResult(item as PairMatchResult, fixture)
            is StatsViewHolder -> holder.bindStats(item as PairStats)
        }
    }

    class PairHeadToHead(val teamA: HeadToHead, val teamB: HeadToHead)

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Binds a section title plus both teams' logos and codes from the shared fixture.
     */
    class HeaderViewHolder(view: View) : BaseViewHolder(view) {

        /**
         * Remembers the top margin from the inflated layout, so a recycled holder can restore it
         * after being shown at position 0.
         */
        private var defaultTopMargin: Int? = null

        fun bindHeader(title: String, fixture: Fixture?, position: Int) {
            val textView = itemView.findViewById<CustomFontTextView>(R.id.headerText)
            textView.text = title

            // With no fixture, only the title is updated, and logos and codes keep whatever the
            // view already held.
            fixture?.run {
                val context = itemView.context

                TeamLogoLoader.loadTeamLogo(
                        context,
                        itemView.findViewById<SimpleDraweeView>(R.id.imageviewTeamAFlag),
                        this.sport,
                        this.teamA
                )
                TeamLogoLoader.loadTeamLogo(
                        context,
                        itemView.findViewById<SimpleDraweeView>(R.id.imageviewTeamBFlag),
                        this.sport,
                        this.teamB
                )

                val teamAName = itemView.findViewById<TextView>(R.id.teamAName)
                teamAName.text = this.teamA.code
                val teamBName = itemView.findViewById<TextView>(R.id.teamBName)
                teamBName.text = this.teamB.code
            }

            // correct the margin
            (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                // The first bind records the layout's margin, and later binds reuse it. Without
                // this, a holder once bound at position 0 would keep the larger margin wherever it
                // is reused.
                val baseTopMargin = defaultTopMargin ?: topMargin
                defaultTopMargin = baseTopMargin
                topMargin = if (position == 0) {
                    itemView.context.resources.getDimension(R.dimen.match_center_prematch_view_margin).toInt()
                } else {
                    baseTopMargin
                }
                // Reassigning the params makes the view pick up the changed margin on its next
                // layout.
                itemView.layoutParams = this
            }
        }
    }

    class HeadToHeadViewHolder(view: View) : BaseViewHolder(view) {

        /**
         * Each stat row layout shares these ids, so one function fills wins, losses and draws.
         * Both bars are scaled to the larger stat, and a zero shows as 1 out of 10. Example: 3 vs
         * 0 gives team A 3/3 (full) and team B 1/10.
         */
        private fun bindStatRow(view: View, titleRes: Int, statA: Int, statB: Int) {
            val context = view.context
            val statHeader = view.findViewById<TextView>(R.id.statHeader)
            statHeader.text = context.getString(titleRes)

            val teamAStat = view.findViewById<TextView>(R.id.teamAStat)
            teamAStat.text = statA.toString()
            val teamBStat = view.findViewById<TextView>(R.id.teamBStat)
            teamBStat.text = statB.toString()

            val maxStat = max(statA, statB)
            val progressTeamA = view.findViewById<ProgressBar>(R.id.teamAProgress)
            progressTeamA.max = if (statA == 0) 10 else maxStat
            val progressTeamB = view.findViewById<ProgressBar>(R.id.teamBProgress)
            progressTeamB.max = if (statB == 0) 10 else maxStat

            progressTeamA.progress = if (statA == 0) 1 else statA

            progressTeamB.progress = if (statB == 0) 1 else statB

            // A side gets the highlight colour only when its stat is strictly lower than the other
            // side's; on a tie both stay black.
            applyStatColor(teamAStat, progressTeamA, statA < statB)
            applyStatColor(teamBStat, progressTeamB, statA > statB)

            view.visibility = View.VISIBLE
        }

        private fun applyStatColor(textview: TextView, progressView: ProgressBar, condition: Boolean) {
            val context = textview.context
            val color = when {
                condition -> ContextCompat.getColor(context, R.color.match_center_progressbar_color)
                else -> Color.BLACK
            }
            textview.setTextColor(color)
            progressView.progressDrawable?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }

        fun bindHeadToHead(head: PairHeadToHead) {
            bindStatRow(
                    itemView.findViewById(R.id.winsItemGeneral),
                    R.string.match_center_headtohead_win,
                    head.teamA.won,
                    head.teamB.won
            )

            bindStatRow(
                    itemView.findViewById(R.id.lossItemGeneral),
                    R.string.match_center_headtohead_loss,
                    head.teamA.lost,
                    head.teamB.lost
            )

            bindStatRow(
                    itemView.findViewById(R.id.tiesItem),
                    R.string.match_center_headtohead_draw,
                    head.teamA.drawn,
                    head.teamB.drawn
            )

            // The played count comes from team A's record only.
            val playedText = itemView.findViewById<TextView>(R.id.playedText)
            playedText.text = itemView.context.getString(
                    R.string.match_center_headtohead_played,
                    head.teamA.played

            )

        }

    }

    /**
     * pairA is team A's result row and pairB is team B's, each ordered as (that team, opponent).
     */
    class PairMatchResult(
            teamA: Pair<Team?, Team?>,
            teamB: Pair<Team?, Team?>
    ) {
        val pairA = teamA
        val pairB = teamB
    }

    class FormViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Fills two side-by-side cells, one per team, from the perspective of the first team in
         * each pair.
         */
        fun bindFormResult(result: PairMatchResult, fixture: Fixture?) {
            val bothTeamForm = listOf(result.pairA, result.pairB)

            for (teamForm in bothTeamForm) {
                val layoutId = if (teamForm == result.pairA) R.id.layoutTeamA else R.id.layoutTeamB
                itemView.findViewById<ConstraintLayout>(layoutId).apply {
                    // A missing team or score counts as 0, so padded rows show 0-0 and a draw.
                    val teamAScore = teamForm.first?.score ?: 0
                    val teamBScore = teamForm.second?.score ?: 0

                    findViewById<ImageView>(R.id.imageViewTeamFlag).apply {
                        // The flag and code shown are the opponent's, taken from the pair's second
                        // element.
                        val resourceId = FlagLookup.getFlagId(fixture?.sport, teamForm.second?.code)
                        setImageResource(resourceId)
                    }

                    findViewById<TextView>(R.id.textViewTeamName).apply {
                        text = teamForm.second?.code
                    }

                    findViewById<TextView>(R.id.textViewScores).apply {
                        text = context.getString(R.string.match_center_form_score, teamAScore, teamBScore)
                    }

                    val winLoseTextView = findViewById<TextView>(R.id.textViewWinLose)
                    winLoseTextView.apply {
                        // Example: a score of 10 against 24 shows "L" with the lose colour below.
                        text = when {
                            teamAScore < teamBScore -> "L"
                            teamAScore > teamBScore -> "W"
                            else -> "D"
                        }
                    }

                    val scoreIndicator = ContextCompat.getDrawable(context, R.drawable.circle)
                    val indicatorColorId = when {
                        teamAScore < teamBScore -> R.color.match_center_form_lose
                        teamAScore > teamBScore -> R.color.match_center_form_win
                        else -> R.color.match_center_form_draw
                    }

                    scoreIndicator?.setColorFilter(
                            ContextCompat.getColor(context, indicatorColorId),
                            PorterDuff.Mode.SRC_IN
                    )
                    winLoseTextView.background = scoreIndicator
                }
            }
        }
    }

    /**
     * Values are already formatted strings, and either can be null when that team's stats are
     * missing.
     */
    class PairStats(
            val title: String,
            val teamAValue: String?,
            val teamBValue: String?
    )

    class StatsViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Writes the title and both values straight into the row with no further formatting.
         */
        fun bindStats(stats: PairStats) {
            itemView.findViewById<TextView>(R.id.textViewTitle).apply {
                text = stats.title
            }
            itemView.findViewById<TextView>(R.id.textViewTeamA).apply {
                text = stats.teamAValue
            }
            itemView.findViewById<TextView>(R.id.textViewTeamB).apply {
                text = stats.teamBValue
            }
        }
    }


}
