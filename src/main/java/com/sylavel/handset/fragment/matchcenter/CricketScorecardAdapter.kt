/*
 * Turns separately supplied cricket data (batsmen, bowlers, one inning, fall of wickets and venue)
 * into one mixed list of rows for a RecyclerView scorecard. The setters only store data.
 * updateItems then flattens it into rows in this order: batting header, batsmen, two inning
 * summary rows, bowling header, bowlers, then a fall-of-wickets and venue row. It diffs the new
 * rows against the old ones and dispatches the changes. Each row's view type comes from its
 * runtime class, and a matching view holder binds it. setVenue must run before setFallOfWickets,
 * because the venue is copied into the fall-of-wickets row only at that call.
 */
package com.sylavel.handset.fragment.matchcenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.api.article.renderer.TypefaceCache
import com.sylavel.api.sports.model.CricketFallOfWicket
import com.sylavel.api.sports.model.CricketPlayer
import com.sylavel.api.sports.model.CricketPlayerBatsman
import com.sylavel.api.sports.model.CricketPlayerBowler
import com.sylavel.api.sports.model.Inning
import com.sylavel.api.sports.model.Venue
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.R
import java.text.DecimalFormat

/**
 * The context is used only in init, to load the two header title arrays from resources.
 */
class CricketScorecardAdapter(private val context: Context) : RecyclerView.Adapter<CricketScorecardAdapter.BaseViewHolder>() {
    private var batsmen: List<CricketPlayerBatsman>? = null
    private var bowlers: List<CricketPlayerBowler>? = null
    private var venue: Venue? = null
    /**
     * Rows currently shown; updateItems replaces the whole list instead of changing it in place,
     * so the old list stays intact for diffing.
     */
    private var items = arrayListOf<Any>()
    /**
     * Index 0 holds the batting header and index 1 the bowling header; buildItemList picks them by
     * these indexes.
     */
    private val headers = arrayListOf<ScorecardHeader>()
    /**
     * Either empty or exactly two entries: the inning as given, then its reduced copy; bindInning
     * chooses the row layout by index in this list.
     */
    private val innings = arrayListOf<Inning>()
    /**
     * A single instance that every rebuild reuses, so old and new row lists hold the same object
     * for this row.
     */
    private val fallOfWickets = FallOfWickets()

    init {
        headers.add(ScorecardHeader().apply {
            titles = context.resources.getStringArray(R.array.cricket_scorecard_header_batting)
        })
        headers.add(ScorecardHeader().apply {
            titles = context.resources.getStringArray(R.array.cricket_scorecard_header_bowling)
        })
    }

    fun setVenue(venue: Venue) {
        this.venue = venue
    }

    /**
     * A null inning leaves the previous two entries in place; a non-null one replaces both.
     */
    fun setInnings(inning: Inning?) {
        if (inning != null) {
            innings.clear()

            innings.add(inning)

            // Second entry: a copy holding only wickets, runs, overs and the all-out and declared flags
            val reconInning = Inning()
            reconInning.wickets = inning.wickets
            reconInning.totalRuns = inning.totalRuns
            reconInning.overs = inning.overs
            reconInning.isAllOut = inning.isAllOut
            reconInning.isDeclared = inning.isDeclared
            innings.add(reconInning)
        }
    }

    /**
     * A null list is ignored, so the row keeps its earlier data. The venue is read from the field
     * now, so a venue set later reaches this row only after another non-null call.
     */
    fun setFallOfWickets(wickets: List<CricketFallOfWicket>?) {
        if (wickets != null) {
            fallOfWickets.wickets = wickets
            fallOfWickets.venue = venue
        }
    }

    fun setBowlers(bowlers: List<CricketPlayerBowler>?) {
        this.bowlers = bowlers
    }

    fun setBatsmen(batsmen: List<CricketPlayerBatsman>?) {
        this.batsmen = batsmen
    }

    /**
     * Inning rows are added only when there are batsmen. For example, 11 batsmen, 6 bowlers, one
     * inning and set wickets give 1 + 11 + 2 + 1 + 6 + 1 = 22 rows.
     */
    private fun buildItemList(): ArrayList<Any> {
        val items = arrayListOf<Any>()
        if ((batsmen?.size ?: 0) > 0) {
            items.add(headers[0])
            items.addAll(batsmen!!)
            if (innings.size > 0) {
                items.addAll(innings)
            }
        }
        if ((bowlers?.size ?: 0) > 0) {
            items.add(headers[1])
            items.addAll(bowlers!!)
        }
        // Both fields are set together in setFallOfWickets, so after any non-null list the row
        // stays in every later rebuild.
        if (fallOfWickets.wickets != null || fallOfWickets.venue != null) {
            items.add(fallOfWickets)
        }
        return items
    }

    /**
     * The diff is computed against the old list before the swap, and changes are dispatched after
     * it, so callbacks that query getItemCount or getItem already see the new rows.
     */
    fun updateItems() {
        val newItems = buildItemList()
        val result = DiffUtil.calculateDiff(ScorecardDiffCallback(items, newItems))
        items = newItems
        result.dispatchUpdatesTo(this)
    }

    /**
     * View types are ItemType ordinals, and the row's class picks the ordinal; a position past the
     * end gives a null item, which falls to the else branch.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is ScorecardHeader -> ItemType.HEADER.ordinal
            is CricketPlayerBatsman -> ItemType.BATSMAN.ordinal
            is Inning -> ItemType.INNING_STATS.ordinal
            is CricketPlayerBowler -> ItemType.BOWLER.ordinal
            is FallOfWickets -> ItemType.FALL_OF_WICKETS.ordinal
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Batsmen and bowlers share one player layout and holder class; PlayerViewHolder tells them
     * apart at bind time by the player's type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: BaseViewHolder
        if (viewType == ItemType.HEADER.ordinal) {
            val headerView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cricket_scorecard_item_header, parent, false)
            view = HeaderViewHolder(headerView)
        } else if (viewType == ItemType.BATSMAN.ordinal || viewType == ItemType.BOWLER.ordinal) {
            val viewHolder = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cricket_scorecard_item_player, parent, false)
            view = PlayerViewHolder(viewHolder)
        } else if (viewType == ItemType.INNING_STATS.ordinal) {
            val viewHolder = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cricket_scorecard_item_inning_stats, parent, false)
            view = InningStatsViewHolder(viewHolder)
        } else if (viewType == ItemType.FALL_OF_WICKETS.ordinal) {
            val viewHolder = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cricket_scorecard_item_fall_of_wickets, parent, false)
            view = FallOfWicketsViewHolder(viewHolder)
        } else {
            view = BaseViewHolder(parent)
        }

        return view
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The casts rely on getItemViewType having mapped each class to its holder; a plain
     * BaseViewHolder gets nothing bound.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        item?.let {
            when (holder) {
                is HeaderViewHolder -> holder.bindHeader(item as ScorecardHeader)
                is PlayerViewHolder -> holder.bindPlayer(item as CricketPlayer)
                is InningStatsViewHolder -> holder.bindInning(item as Inning, innings.indexOf(item))
                is FallOfWicketsViewHolder -> holder.bindFallOfWickets(item as FallOfWickets)
            }
        }
    }

    /**
     * Returns null instead of throwing for positions at or past the end; negative positions are
     * not checked.
     */
    fun getItem(position: Int): Any? = if (position < items.size) items[position] else null

    /**
     * The ordinals double as RecyclerView view type ids, so getItemViewType and onCreateViewHolder
     * must both compare against this same enum.
     */
    private enum class ItemType {
        HEADER,
        BATSMAN,
        INNING_STATS,
        BOWLER,
        FALL_OF_WICKETS
    }

    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ScorecardHeader {
        /**
         * Set in the adapter's init; the i-th child of the header layout takes titles[i].
         */
        lateinit var titles: Array<String>
    }

    class FallOfWickets {
        var wickets = null as List<CricketFallOfWicket>?
        var venue = null as Venue?
    }

    class HeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * The child index i counts every child, not only TextViews, so a TextView at child index i
         * needs a title at index i.
         */
        fun bindHeader(header: ScorecardHeader) {
            val headerView = itemView as ViewGroup
            for (i in 0 until headerView.childCount) {
                val child = headerView.getChildAt(i)
                if (child is TextView) {
                    child.text = header.titles[i]
                    child.typeface = TypefaceCache.getTypefaceForResource(headerView.context, R.string.font_roboto_regular)
                }
            }
        }
    }

    class PlayerViewHolder(itemView: View) : BaseViewHolder(itemView) {
        fun bindPlayer(player: CricketPlayer) {
            // Apply name
            val textViewPlayerName = itemView.findViewById<TextView>(R.id.textViewPlayerName)
            // A batsman gets a trailing " *" when he is the striker, and a bowler gets one while
            // bowling; anyone else shows only the short name.
            textViewPlayerName.text = if (player is CricketPlayerBatsman && player.isStriker == true) {
                "${player.shortName} *"
            } else if (player is CricketPlayerBowler) {
                if (player.isBowling == true) "${player.shortName} *" else player.shortName
            } else {
                player.shortName
            }

            // Apply description text
            val textViewDesc = itemView.findViewById<TextView>(R.id.textViewDesc)
            // A non-null isNotOut, whether true or false, shows the dismissal text; null hides the
            // line and clears its text so a recycled view shows no stale description.
            if (player is CricketPlayerBatsman && player.isNotOut != null) {
                textViewDesc.text = player.howOutDescription
                textViewDesc.visibility = View.VISIBLE
            } else {
                textViewDesc.text = null
                textViewDesc.visibility = View.GONE
            }

            // Apply stats
            val stats = buildStats(player)

            val statsView = itemView as ViewGroup
            // Child 0 is skipped, and child i shows stats[i - 1]; buildStats always returns five
            // entries.
            for (i in 1..statsView.childCount - 1) {
                val stat = statsView.getChildAt(i)
                if (stat is TextView) {
                    stat.text = stats[i - 1]
                    applyTypeface(player, stat)
                }
            }

            // Apply all type faces / backgrounds
            with(itemView.findViewById<TextView>(R.id.textViewDesc)) {
                typeface = TypefaceCache.getTypefaceForResource(itemView.context, R.string.font_roboto_regular)
            }
            applyTypeface(player, itemView.findViewById<TextView>(R.id.textViewPlayerName))
            applyBackground(player, itemView)
        }

        /**
         * DecimalFormat("#.##") keeps at most two decimals and drops trailing zeros: 133.333
         * becomes "133.33" and 150.0 becomes "150". A batsman with a null isNotOut or null stats,
         * a bowler with null stats, or any other player type gets five empty strings, which clears
         * recycled stat views.
         */
        private fun buildStats(player: CricketPlayer): Array<String> {
            val format = DecimalFormat("#.##")
            if (player is CricketPlayerBatsman) {
                if (player.isNotOut != null) {
                    val stats = player.stats
                    if (stats != null) {
                        return arrayOf(
                                stats.runsScored.toString(),
                                stats.ballsFaced.toString(),
                                stats.fours.toString(),
                                stats.sixes.toString(),
                                format.format(stats.strikeRate)
                        )
                    }
                }
            } else if (player is CricketPlayerBowler) {
                val stats = player.stats
                if (stats != null) {
                    return arrayOf(
                            format.format(stats.oversAndBalls),
                            stats.maidens.toString(),
                            stats.runsConceded.toString(),
                            stats.wickets.toString(),
                            format.format(stats.economyRate)
                    )
                }
            }
            return arrayOf("", "", "", "", "")
        }

        /**
         * Highlighted rows are batsmen with isNotOut true and bowlers currently bowling. The
         * name's asterisk uses isStriker instead, so a non-striking not-out batsman is highlighted
         * but has no asterisk.
         */
        private fun applyBackground(player: CricketPlayer, view: View) {
            val bgColorResId = if (player is CricketPlayerBatsman && player.isNotOut == true
                    || player is CricketPlayerBowler && player.isBowling == true) {
                R.color.cricket_scorecard_item_bg_highlight
            } else {
                R.color.cricket_scorecard_item_bg
            }
            view.setBackgroundColor(view.resources.getColor(bgColorResId))
        }

        /**
         * Bold and regular follow the same test as the background highlight, so the highlighted
         * rows are also the bold ones.
         */
        private fun applyTypeface(player: CricketPlayer, textView: TextView) {
            val typefaceResId = if (player is CricketPlayerBatsman && player.isNotOut == true
                    || player is CricketPlayerBowler && player.isBowling == true) {
                R.string.font_roboto_bold
            } else {
                R.string.font_roboto_regular
            }
            textView.typeface = TypefaceCache.getTypefaceForResource(itemView.context, typefaceResId)
        }
    }

    class InningStatsViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * position is the inning's index in the adapter's innings list, not its adapter position.
         */
        fun bindInning(inning: Inning, position: Int) {
            with(itemView.findViewById<TextView>(R.id.textViewStatsTitle)) {
                typeface = TypefaceCache.getTypefaceForResource(itemView.context, R.string.font_roboto_regular)
            }
            with(itemView.findViewById<TextView>(R.id.textViewStatsDesc)) {
                typeface = TypefaceCache.getTypefaceForResource(itemView.context, R.string.font_roboto_regular)
            }
            with(itemView.findViewById<TextView>(R.id.textViewStatsExtra)) {
                typeface = TypefaceCache.getTypefaceForResource(itemView.context, R.string.font_roboto_regular)
            }
            with(itemView.findViewById<TextView>(R.id.textViewStatsTotal)) {
                typeface = TypefaceCache.getTypefaceForResource(itemView.context, R.string.font_roboto_regular)
            }
            // Index 0 gives the extras row. Its description is formatted with byes, leg byes,
            // wides and no-balls in that order, the extras count goes in the extra column, and the
            // total column is cleared for reuse.
            if (position == 0) {
                with(itemView.findViewById<TextView>(R.id.textViewStatsTitle)) {
                    text = itemView.resources.getString(R.string.cricket_scorecard_extras)
                }
                with(itemView.findViewById<TextView>(R.id.textViewStatsDesc)) {
                    text = String.format(itemView.resources.getString(R.string.cricket_scorecard_extras_desc),
                            inning.byes, inning.legByes, inning.wides, inning.noBalls)
                }
                with(itemView.findViewById<TextView>(R.id.textViewStatsDesc)) {
                    visibility = View.VISIBLE
                }
                with(itemView.findViewById<TextView>(R.id.textViewStatsExtra)) {
                    text = inning.extras.toString()
                }
                with(itemView.findViewById<TextView>(R.id.textViewStatsTotal)) {
                    text = null
                }
            } else {
                // Any other index gives the total row, which hides the description and clears the
                // extras column so a recycled extras row leaves nothing behind.
                with(itemView.findViewById<TextView>(R.id.textViewStatsTitle)) {
                    text = itemView.resources.getString(R.string.cricket_scorecard_total)
                }
                with(itemView.findViewById<TextView>(R.id.textViewStatsDesc)) {
                    visibility = View.GONE
                }
                val text = StringBuilder()
                // Wickets are shown only when the side is not all out. For example, 7 wickets and
                // 245 runs declared give "7/245d", while all out for 180 gives "180".
                if (!inning.isAllOut) {
                    text.append(inning.wickets)
                    text.append("/")
                }
                text.append(inning.totalRuns)
                if (inning.isDeclared) {
                    text.append("d")
                }
                with(itemView.findViewById<TextView>(R.id.textViewStatsTotal)) {
                    this.text = text.toString()
                }
                with(itemView.findViewById<TextView>(R.id.textViewStatsExtra)) {
                    this.text = null
                }
            }
        }
    }

    class FallOfWicketsViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * A null or empty wickets list hides the fall-of-wickets text.
         */
        fun bindFallOfWickets(fallOfWickets: FallOfWickets) {
            val resources = itemView.resources
            val template = resources.getString(R.string.cricket_scorecard_over_with_ball)
            val fallOfWicketsStr = if (fallOfWickets.wickets != null) {
                val text = StringBuilder()
                fallOfWickets.wickets!!.let { wickets ->
                    wickets.forEach {
                        // On devices that are not tablets, each entry starts on a new line.
                        if (!BaseApplication.isTablet()) { text.append("\n") }
                        text.append(it.wicket)
                        text.append("/")
                        text.append(it.score)
                        text.append(" (")
                        with (it.batsman) {
                            text.append(shortName)
                        }
                        text.append(", ")
                        // The over-and-ball value is inserted into a string resource template
                        // before being appended.
                        text.append(String.format(template, it.overAndBall))
                        text.append("), ")
                    }
                }
                if (text.isEmpty()) {
                    null
                } else {
                    // Each entry ends with "), ", and the end index lastIndex - 1 drops the final
                    // two characters. For a 20-character text, lastIndex is 19, so characters 0 to
                    // 17 are kept and the trailing ", " is removed.
                    text.subSequence(0, text.lastIndex - 1)
                }
            } else {
                null
            }

            with(itemView.findViewById<TextView>(R.id.textViewFallOfWickets)) {
                typeface = TypefaceCache.getTypefaceForResource(itemView.context, R.string.font_roboto_regular)
            }

            if (fallOfWicketsStr != null) {
                with(itemView.findViewById<TextView>(R.id.textViewFallOfWickets)) {
                    text = String.format(
                            itemView.resources.getString(R.string.cricket_scorecard_fall_of_wickets),
                            fallOfWicketsStr
                    )
                }
                with(itemView.findViewById<TextView>(R.id.textViewFallOfWickets)) {
                    visibility = View.VISIBLE
                }
            } else {
                with(itemView.findViewById<TextView>(R.id.textViewFallOfWickets)) {
                    visibility = View.GONE
                }
            }

            // The venue line is formatted with the venue's name, then its city; its text and
            // typeface are set only when a venue is present.
            if (fallOfWickets.venue != null) {
                with(itemView.findViewById<TextView>(R.id.textViewScorecardVenue)) {
                    text = String.format(itemView.resources.getString(R.string.cricket_scorecard_venue),
                            fallOfWickets.venue?.name, fallOfWickets.venue?.city)
                }
                with(itemView.findViewById<TextView>(R.id.textViewScorecardVenue)) {
                    typeface = TypefaceCache.getTypefaceForResource(itemView.context, R.string.font_roboto_regular)
                }
            }
        }
    }
}
