/*
 * Shows ball-by-ball cricket commentary in an expandable list, with one group per over and one
 * child row per ball. Setting either filter property runs applyFilters, which rebuilds four
 * parallel lists (labels, balls, run totals, wicket counts) from playByPlayData and then notifies
 * the list. Until a filter is assigned, those lists stay empty and no groups show. Every position
 * lookup goes through reversedGroupIndex, so groups appear in reverse of the map's iteration
 * order, and each group view expands its group as it is bound.
 */
package com.sylavel.handset.fragment.matchcenter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.TextView
import com.sylavel.api.article.renderer.TypefaceCache
import com.sylavel.api.sports.model.BallStats
import com.sylavel.handset.R

class PlayByPlayAdapter(
        private val context: Context,
        val playByPlayData: MutableMap<Int, MutableList<BallStats>>
) : BaseExpandableListAdapter() {

    /**
     * Filtered copy of playByPlayData with overs that have no matching ball removed; the four
     * lists below are derived from it in the same key order, so index i in each refers to the same
     * over.
     */
    private var groupedBalls: Map<Int, List<BallStats>> = emptyMap()
    private var overLabels: List<String> = emptyList()
    private var overBalls: List<List<BallStats>> = emptyList()
    private var overRunTotals: List<Int> = emptyList()
    private var overWicketCounts: List<Int> = emptyList()
    private val greenColor = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
        context.getColor(R.color.green)
    } else {
        context.resources.getColor(R.color.green)
    }

    private val grayColor = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
        context.getColor(R.color.gray)
    } else {
        context.resources.getColor(R.color.gray)
    }

    /**
     * Defaults to first-innings balls only; the setter rebuilds with the current value of both
     * filters, so assigning one keeps the other in effect.
     */
    var primaryFilter: (BallStats) -> Boolean = { it.innings == 1 }
        set(value: (BallStats) -> Boolean) {
            field = value
            applyFilters(primaryFilter, secondaryFilter)
            notifyDataSetChanged()
        }

    var secondaryFilter: (BallStats) -> Boolean = { true }
        set(value: (BallStats) -> Boolean) {
            field = value
            applyFilters(primaryFilter, secondaryFilter)
            notifyDataSetChanged()
        }

    private fun applyFilters(
            primary: (BallStats) -> Boolean,
            secondary: (BallStats) -> Boolean
    ) {
        // Each over's balls must pass both predicates, and overs left empty are dropped so that no
        // header shows with zero children.
        groupedBalls = playByPlayData
                .mapValues { (_, ball) -> ball.filter(primary).filter(secondary) }
                .filterValues { it.isNotEmpty() }
                .mapValues { (_, ball) -> ball.filter(primary).filter(secondary) }

        // Labels are formatted with the map key plus one, so key 0 is passed as 1.
        overLabels = groupedBalls.keys.map { context.getString(R.string.header_over, it + 1) }
        overBalls = groupedBalls.values.toList()
        // Runs are summed from total_runs and wickets are counted per over; for example, balls of
        // 1 run, 4 runs and a wicket for 0 give 5 runs and 1 wicket.
        overRunTotals = groupedBalls.values.map { it.sumBy { ball -> ball.total_runs } }
        overWicketCounts = groupedBalls.values.map { it.count { ball -> ball.is_wicket } }
    }

    // Groups are shown newest over first
    private fun reversedGroupIndex(index: Int): Int = groupCount - index - 1

    /**
     * Position 0 reads the last entry of overBalls, so with 5 groups, position 0 maps to index 4;
     * an out-of-range position throws instead of returning null.
     */
    fun getBall(groupPosition: Int, childPosition: Int): BallStats? {
        return overBalls[reversedGroupIndex(groupPosition)][childPosition]
    }

    fun getOverLabel(groupPosition: Int): String {
        return overLabels[reversedGroupIndex(groupPosition)]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return getBall(groupPosition, childPosition)
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    @SuppressLint("SetTextI18n")
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val item = getBall(groupPosition, childPosition)!!

        if (view == null) {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated without a parent, so layout params declared on the root of view_round are
            // not applied.
            view = layoutInflater.inflate(R.layout.view_round, null)
        }

        val roundView = view!!.findViewById(R.id.wicket_round) as TextView

        roundView.text = if (item.is_wicket) {
            "W"
        } else {
            item.total_runs.toString()
        }

        // Ball marker colours: a wicket is green text on a white disc, a 4 or 6 is white text on a
        // green disc, and anything else is black text on a gray disc.
        roundView.setTextColor(
                if (item.is_wicket) {
                    greenColor
                } else if (item.total_runs == 4 || item.total_runs == 6) {
                    Color.WHITE
                } else {
                    Color.BLACK
                }
        )

        // SRC_IN tints the background drawable with the chosen colour while keeping its shape.
        roundView.background.setColorFilter(
                if (item.is_wicket) {
                    Color.WHITE
                } else if (item.total_runs == 4 || item.total_runs == 6) {
                    greenColor
                } else {
                    grayColor
                },
                PorterDuff.Mode.SRC_IN)

        val overView = view.findViewById(R.id.over) as TextView
        // A wide or no-ball shows one more than legalBall; for example, over 12 with legalBall 3
        // and a wide reads 12.4, and otherwise reads 12.3.
        val balls =
                if ((item.wides != 0 || item.no_balls != 0)) {
                    item.legalBall + 1
                } else {
                    item.legalBall
                }
        overView.text = "${item.over}.${balls}"
        overView.setTextColor(
                if (item.is_wicket) {
                    Color.WHITE
                } else {
                    Color.BLACK
                }
        )

        val commentaryView = view.findViewById(R.id.commentary) as TextView
        commentaryView.text = item.commentary
        commentaryView.setTextColor(
                if (item.is_wicket) {
                    Color.WHITE
                } else {
                    Color.BLACK
                }
        )

        // Wicket rows get a green background, which is why the over and commentary text turn white
        // for them.
        val linearLayout = view.findViewById(R.id.container) as LinearLayout
        linearLayout.setBackgroundColor(
                if (item.is_wicket) {
                    greenColor
                } else {
                    Color.WHITE
                }
        )

        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return overBalls[reversedGroupIndex(groupPosition)].size
    }

    override fun getGroup(groupPosition: Int): Any {
        return getOverLabel(groupPosition)
    }

    /**
     * overLabels sets the count that reversedGroupIndex uses, so all four lists must keep the same
     * length.
     */
    override fun getGroupCount(): Int {
        return overLabels.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Binds the over label and its run/wicket summary, then expands the group through the parent,
     * which must be an ExpandableListView or the cast throws, so groups cannot stay collapsed.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val overNumber = getOverLabel(groupPosition)
        var view = convertView

        if (view == null) {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = layoutInflater.inflate(R.layout.view_group, null)
        }

        view?.findViewById<TextView>(R.id.over_text)?.apply {
            typeface = TypefaceCache.getTypefaceForResource(view!!.context, R.string.font_roboto_regular)
            text = overNumber
        }

        // Totals use the same reversed index as the label, so the header and the summary describe
        // the same over.
        view?.findViewById<TextView>(R.id.summary)?.apply {
            text = this@PlayByPlayAdapter.context.getString(
                    R.string.header_stats,
                    overRunTotals[reversedGroupIndex(groupPosition)].toString(),
                    overWicketCounts[reversedGroupIndex(groupPosition)].toString())
        }

        (parent as ExpandableListView).expandGroup(groupPosition)

        return view!!
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }
}
