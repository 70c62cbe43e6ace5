/*
 * Renders a RecyclerView row with a two-team scorecard for one fixture: match status, venue or
 * clock, each team's code, score and flag, and NSW/QLD colours and emblems. When onBindViewHolder
 * finds no fixture, it shows an error panel. That panel's refresh button asks fixtureSupplier for
 * fixtures, and a non-empty answer makes the first one current, then rebinds and notifies the row.
 * With a fixture, bindViewHolder hides the panel, then binds status, theme and both teams in that
 * order. Row clicks pass the current fixture and widgetType to the listener given to
 * setFixtureClickListener.
 */
package com.sylavel.handset.scorecard

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.component.Row
import com.sylavel.api.article.renderer.TypefaceCache
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Team
import com.sylavel.handset.R

import java.text.SimpleDateFormat
import java.util.Date

/**
 * fixture is mutable: setFixture and the refresh callback both replace it. flagsGetter maps a
 * sport and a team code to a drawable resource id. fixtureSupplier is handed a callback through
 * which it delivers a list of fixtures.
 */
class SooScorecardWidget(context: Context,
                         private var fixture: Fixture?,
                         private val widgetType: String,
                         private val flagsGetter: com.annimon.stream.function.BiFunction<String, String, Int>,
                         val fixtureSupplier: com.annimon.stream.function.Consumer<com.annimon.stream.function.Consumer<List<Fixture>>>)
    : Row(context, Row.RowType.SECTION_SOO_WIDGET, R.layout.section_item_soo_scorecard, null) {

    /**
     * Stays null until setFixtureClickListener is called, and until then row clicks reach no
     * listener.
     */
    private var selectionListener: com.annimon.stream.function.BiConsumer<Fixture, String>? = null

    override fun createViewHolder(itemView: View): RecyclerView.ViewHolder {
        return SooViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        val holder = viewHolder as SooViewHolder

        // No fixture: the error panel replaces the content group, and nothing else is bound.
        if (fixture == null) {
            holder.itemView.findViewById<View>(R.id.layout_error_msg).visibility = View.VISIBLE
            val group: Group = holder.itemView.findViewById(R.id.widgetContent)
            group.visibility = View.GONE

            val errorMsgView = holder.itemView.findViewById<View>(R.id.layout_error_msg)
            errorMsgView.findViewById<TextView>(R.id.textview_button_refresh).setOnClickListener {
                // A null or empty list leaves the error panel in place, and of a longer list only
                // the first fixture is used.
                fixtureSupplier.accept(com.annimon.stream.function.Consumer<List<Fixture>> { list ->
                    list?.let {
                        if (list.isNotEmpty()) {
                            fixture = list[0]
                            // The captured holder is rebound directly, and the row is then
                            // notified of the change.
                            bindViewHolder(holder)
                            notifyRowChanged()
                        }
                    }
                })
            }
        } else {
            bindViewHolder(holder)
        }
    }

    fun setFixtureClickListener(listener: com.annimon.stream.function.BiConsumer<Fixture, String>) {
        this.selectionListener = listener
    }

    override fun onRowClick(row: Row, view: View) {
        super.onRowClick(row, view)

        // Without a fixture, a click only runs the base handling.
        fixture?.let { fixture ->
            selectionListener?.accept(fixture, widgetType)
        }
    }

    private fun bindViewHolder(holder: SooViewHolder) {
        holder.itemView.findViewById<View>(R.id.layout_error_msg).visibility = View.GONE
        val group: Group = holder.itemView.findViewById(R.id.widgetContent)
        group.visibility = View.VISIBLE

        bindMatchStatus(holder.itemView)
        applyTeamTheme(holder, fixture)
        // The win test is a strict comparison, so on a tie such as 12 to 12 neither score turns
        // bold. Both teams and both scores must be non-null, even before kick-off, or the non-null
        // assertions throw.
        bindTeam(holder.itemView.findViewById<LinearLayout>(R.id.layout_team_a),
            fixture?.teamA,
            fixture?.teamA?.score!! > fixture?.teamB?.score!!,
            holder.itemView.findViewById<SimpleDraweeView>(R.id.imageview_team_a_flag))

        bindTeam(holder.itemView.findViewById<LinearLayout>(R.id.layout_team_b),
            fixture?.teamB,
            fixture?.teamA?.score!! < fixture?.teamB?.score!!,
            holder.itemView.findViewById<SimpleDraweeView>(R.id.imageview_team_b_flag))
    }

    private fun applyTeamTheme(holder: SooViewHolder, fixture: Fixture?) {
        val teamACode = fixture?.teamA?.code

        // The match ignores case, so "NSW" counts. A null code never matches, which gives team A
        // the QLD colours and emblem.
        if (teamACode.equals("nsw", true)) {
            holder.itemView.findViewById<View>(R.id.team_a_background).setBackgroundResource(R.color.soo_nsw_color)
            holder.itemView.findViewById<View>(R.id.team_b_background).setBackgroundResource(R.color.soo_qld_color)

            holder.itemView.findViewById<ImageView>(R.id.team_a_emblem).setImageResource(R.drawable.ic_soo_nsw)
            holder.itemView.findViewById<ImageView>(R.id.team_b_emblem).setImageResource(R.drawable.ic_soo_qld)
        } else {
            holder.itemView.findViewById<View>(R.id.team_a_background).setBackgroundResource(R.color.soo_qld_color)
            holder.itemView.findViewById<View>(R.id.team_b_background).setBackgroundResource(R.color.soo_nsw_color)

            holder.itemView.findViewById<ImageView>(R.id.team_a_emblem).setImageResource(R.drawable.ic_soo_qld)
            holder.itemView.findViewById<ImageView>(R.id.team_b_emblem).setImageResource(R.drawable.ic_soo_nsw)
        }
    }

    private fun bindMatchStatus(view: View) {

        val matchStatus = view.findViewById<CustomFontTextView>(R.id.textview_match_status)
        val matchTime = view.findViewById<CustomFontTextView>(R.id.textview_match_time)

        when {
            // Branches are tried in this order: pre-match, post-match, break, then live. A null
            // fixture throws here.
            fixture?.isPreMatch()!! -> {
                // Both formats use the default locale, so a 7:05 PM start might show as "JUN 05"
                // over "WED 7:05 PM".
                matchStatus.text = SimpleDateFormat("MMM dd").format(Date(fixture?.matchStartDateMillis!!)).uppercase() +
                        "\n" +
                        SimpleDateFormat("EEE h:mm aa").format(Date(fixture?.matchStartDateMillis!!)).uppercase()

                // The venue code is preferred, with the venue name as the fallback. The block runs
                // even when the code is null.
                fixture?.venue?.code.let {
                    matchTime.text = fixture?.venue?.code ?: fixture?.venue?.name
                }
            }
            fixture?.isPostMatch()!! -> {
                matchStatus.text = "FINAL"
                // Only the status text is set here, so its colour stays as it was.
                matchTime.visibility = View.GONE
            }
            fixture?.isBreakTime()!! -> {
                matchStatus.text = fixture?.matchStatus
                applyTextColor(R.color.scorecard_text_live, matchStatus)
                matchTime.visibility = View.GONE
            }
            else -> {
                // For any other sport the status text is left as it was.
                when (fixture?.sport) {
                    // period 0 shows nothing, period 1 the first half, anything else the second half
                    "league" -> matchStatus.text = when (fixture?.period) {
                        0 -> ""
                        1 -> "1st"
                        else -> "2nd"
                    }
                    "afl" -> matchStatus.text = "Q${fixture?.period}"
                }

                matchTime.text = fixture?.matchTime
                // Visibility is set back because an earlier bind of this view may have hidden it.
                matchTime.visibility = View.VISIBLE
                applyTextColor(R.color.scorecard_text_live, matchStatus, matchTime)
            }
        }
    }

    private fun applyTextColor(color: Int, vararg views: TextView) {
        // The colour is resolved once and applied to every view passed in.
        val colourBlackish = ContextCompat.getColor(context, color)
        for (view in views) {
            view.setTextColor(colourBlackish)
        }
    }

    private fun bindTeam(view: View, team: Team?, isMatchWon: Boolean, flag: ImageView?) {
        if (fixture == null) {
            return
        }
        applyFont(view.findViewById<CustomFontTextView>(R.id.textview_team_name), R.string.font_roboto_regular)

        view.findViewById<CustomFontTextView>(R.id.textview_team_name).text = team?.code
        // The score shows "-" before the match and the team's score afterwards.
        view.findViewById<CustomFontTextView>(R.id.textview_score).text = if (fixture?.isPreMatch()!!)
            "-" else "${team?.score}"

        // Names and scores get the live colour only while the match is neither pre-match nor
        // finished, which includes breaks.
        if (!fixture?.isPreMatch()!! && !fixture?.isPostMatch()!!) {
            applyTextColor(R.color.scorecard_text_live, view.findViewById<CustomFontTextView>(R.id.textview_team_name),
                view.findViewById<CustomFontTextView>(R.id.textview_score))
        }

        flag?.let {
            // The flag drawable is chosen by the fixture's sport together with this team's code.
            flag.setImageResource(flagsGetter.apply(fixture?.sport, team?.code))
        }

        // The winner's score is set in bold and every other score in regular weight.
        applyFont(view.findViewById<CustomFontTextView>(R.id.textview_score),
            if (isMatchWon) R.string.font_roboto_bold else R.string.font_roboto_regular)
    }


    private fun applyFont(view: TextView, @StringRes fontRes: Int) {
        view.typeface = TypefaceCache.getTypefaceForResource(context, fontRes)
    }

    /**
     * Only stores the fixture; the row shows it once it is bound again.
     */
    fun setFixture(fixture: Fixture?) {
        this.fixture = fixture
    }

    class SooViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun isSelectable(): Boolean = true
}
