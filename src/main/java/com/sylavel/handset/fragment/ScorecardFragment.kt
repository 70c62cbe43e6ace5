/*
 * Shows one fixture's scorecard, choosing its layout and text by sport and match state: pre-match
 * date and venue, live period or overs, or final scores with the winner in bold. A fixture, a flag
 * lookup and a status-text flag are set on the instance by newInstance; onCreateView reads the
 * fixture to pick a layout, and onViewCreated applies fonts and then dispatches by sport. The bind
 * and show helpers all write into the same views, so later calls overwrite earlier ones, and the
 * order of calls decides what the user sees. Views are found again by id on every access through
 * the extension properties at the end.
 */
package com.sylavel.handset.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.renderer.TypefaceCache
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Inning
import com.sylavel.api.sports.model.Team
import com.sylavel.handset.R
import com.sylavel.handset.setVisible
import java.text.SimpleDateFormat
import java.util.Date

class ScorecardFragment : Fragment() {
    private var fixture: Fixture? = null
    /**
     * Called with the fixture's sport and a team code, and returns a drawable resource id;
     * R.drawable.flag_default means no bundled flag exists.
     */
    private var flagGetter: ((String, String) -> Int)? = null
    /**
     * When true, each state also shows the call-to-action button, which hides match_status.
     */
    private var showStatusText = false
    private val leagueSport = "league"
    private val aflSport = "afl"
    private val cricketSport = "cricket"
    private val testSeriesCode = "Test"
    private val rugbySport = "rugby"

    companion object {
        @JvmStatic
        fun newInstance(fixture: Fixture, flagGetter: (String, String) -> Int, showStatusText: Boolean): ScorecardFragment =
                ScorecardFragment().also {
                    it.fixture = fixture
                    it.flagGetter = flagGetter
                    it.showStatusText = showStatusText
                }
    }

    private fun applyTextColor(@ColorRes colorRes: Int, vararg views: TextView) {
        // The fragment must be attached, or context!! throws.
        val color = ContextCompat.getColor(context!!, colorRes)
        views.forEach {
            it.setTextColor(color)
        }
    }

    private fun applyFont(view: TextView, @StringRes resId: Int) {
        view.typeface = TypefaceCache.getTypefaceForResource(context, resId)
    }

    /**
     * Formats one innings as wickets/runs with a "d" suffix when declared, and bolds it for the
     * winner. For example, 3 wickets, 145 runs, declared gives "3/145d". With 10 wickets the
     * prefix is dropped, so 210 all out reads "210". An innings with 0 overs shows "-".
     */
    private fun setInningScore(
        view: TextView, inning: Inning,
        matchingWinningTeam: Boolean = false
    ) {
        // Any score hides both pre-game placeholders, so the first call of a match that has
        // started clears them.
        hidePreGameScores()
        applyFont(view, if (matchingWinningTeam) R.string.font_roboto_bold else R.string.font_roboto_regular)

        view.text = if (inning.overs > 0) {
            "${if (inning.wickets in 0..9) "${inning.wickets}/" else ""}${inning.runs}${if (inning.isDeclared) "d" else ""}"
        } else {
            "-"
        }
    }

    private fun setTeamScore(view: TextView, team: Team, matchingWinningTeam: Boolean = false) {
        hidePreGameScores()
        applyFont(view, if (matchingWinningTeam) R.string.font_roboto_bold else R.string.font_roboto_regular)
        view.text = "${team.score}"
    }

    /**
     * Used for the league, rugby and AFL sports. After the match, team A is bold only when its
     * score is strictly higher, so a draw bolds team B. Flags load in every state.
     */
    private fun bindFixture(fixture: Fixture) {
        when {
            fixture.isPreMatch -> showPreMatch(fixture)
            fixture.isPostMatch -> {
                showPostMatchStatus()
                val firstMatches = fixture.teamA.score > fixture.teamB.score
                // Reads this.fixture rather than the parameter; from onViewCreated both refer to
                // the same object.
                setTeamScore(team_stats_a.first_inn_score, this.fixture!!.teamA, firstMatches)
                setTeamScore(team_stats_b.first_inn_score, this.fixture!!.teamB, !firstMatches)
            }
            else -> {
                showLiveStats()
                setTeamScore(team_stats_a.first_inn_score, this.fixture!!.teamA)
                setTeamScore(team_stats_b.first_inn_score, this.fixture!!.teamB)
            }
        }

        loadFlag(fixture.teamA, team_name_a, team_flag_a)
        loadFlag(fixture.teamB, team_name_b, team_flag_b)
    }

    // Uses the bundled flag drawable, or loads the remote flag when only the default one is available.
    private fun loadFlag(team: Team, view: TextView, flagView: ImageView) {
        view.text = team.code
        // With no flag lookup set, only the team code is shown and the flag view is left as it is.
        flagGetter?.let {
            val flag = it(this.fixture?.sport!!, team.code)
            if (flag == R.drawable.flag_default) {
                (flagView as SimpleDraweeView).setImageURI(getString(R.string.flag_foxsports_endpoint, this.fixture!!.sport, team.id))
            } else
                flagView.setImageResource(flag)
        }
    }

    private fun setCallToAction(isLive: Boolean, text: String) {
        match_status.setVisible(false)

        call_to_action_button.setVisible(true)
        call_to_action_button.text = getString(R.string.match_centre)
        // The text argument replaces the match_centre label set just above, so the button shows
        // the caller's text.
        call_to_action_button.text = text
        val color = if (isLive) android.R.color.holo_red_dark else android.R.color.black
        applyTextColor(color, call_to_action_button)
        call_to_action_button.background = resources.getDrawable(if (isLive) R.drawable.rounded_rect_red else R.drawable.rounded_rect)
    }

    // True when the summary names the team by its code or its name.
    private fun mentionsTeam(team: Team, summary: String?): Boolean {
        // A null summary counts as not mentioning the team.
        return summary?.let {
            summary.contains(team.code) || summary.contains(team.name)
        } ?: false
    }

    private fun showPostMatchStatus() {
        match_status.text = fixture?.shortScoreSummary
        // setCallToAction hides match_status, so the summary set above is visible only when
        // showStatusText is false.
        if (showStatusText) setCallToAction(false, getString(R.string.final_stats))
    }

    private fun hidePreGameScores() {
        team_stats_a.pre_game_score.setVisible(false)
        team_stats_b.pre_game_score.setVisible(false)
    }

    private fun showQuarter(fixture: Fixture) {
        // Gives, for example, "Q 3" for period 3.
        match_status.text = "Q ${fixture.period}"
    }

    private fun showPeriod(fixture: Fixture) {
        // Period 0 gives an empty status and 1 gives "1st"; any other value, 2 or higher, gives
        // "2nd".
        match_status.text =
                if (fixture.period == 0) "" else if (fixture.period == 1) "1st" else "2nd"
    }

    /**
     * Cricket's live view: showLiveStats runs first and sets match_time to the match time, which
     * is then overwritten with the overs of the current innings. Team B's first innings is used
     * whenever team A's is not current.
     */
    private fun showOverStatus(fixture: Fixture) {
        showLiveStats()

        match_date.text = "OVER"

        applyTextColor(android.R.color.holo_red_dark, match_date)

        match_time.text =
                if (fixture.teamA.firstInning.isCurrent) fixture.teamA.firstInning.overs.toString()
                else fixture.teamB.firstInning.overs.toString()

        applyTextColor(android.R.color.holo_red_dark, match_time)

        match_status.text = if (fixture.venue.code != null) fixture.venue.code else ""
    }

    private fun showPreMatch(fixture: Fixture) {
        if (showStatusText) setCallToAction(false, getString(R.string.match_centre))
        // A start time of 0 millis means no value, so the original start date is used.
        val date: Date =
                if (fixture.matchStartDateMillis != 0L) {
                    Date(fixture.matchStartDateMillis)
                } else {
                    fixture.originalMatchStartDate
                }
        match_venue.text = if (fixture.venue?.code != null) fixture.venue?.code else fixture.venue?.name
        // Uses the device's default locale and time zone, for example "MAR 05" and "7:30 PM".
        match_date.text = SimpleDateFormat("MMM dd").format(date).uppercase()
        match_time.text = SimpleDateFormat("h:mm aa").format(date).uppercase()

        applyTextColor(R.color.black, match_venue, match_date, match_time)
    }

    private fun applyFonts() {
        applyFont(match_date, R.string.font_roboto_regular)
        applyFont(match_venue, R.string.font_roboto_regular)
        applyFont(match_status, R.string.font_roboto_regular)
        applyFont(match_time, R.string.font_roboto_regular)
        applyFont(call_to_action_button, R.string.font_roboto_bold)

        applyFont(team_name_a, R.string.font_roboto_regular)
        applyFont(team_name_b, R.string.font_roboto_regular)
        applyFont(team_stats_a.first_inn_score, R.string.font_roboto_regular)
        applyFont(team_stats_b.first_inn_score, R.string.font_roboto_regular)

        // The second-innings views are read only for Test series, which use the layout that has
        // them.
        if (fixture?.series?.code == testSeriesCode) {
            applyFont(team_stats_a.second_inn_score, R.string.font_roboto_regular)
            applyFont(team_stats_b.second_inn_score, R.string.font_roboto_regular)
        }
    }

    /**
     * Sets the live colour on match_status, match_time and the button, and shows the match time;
     * cricket overwrites that time afterwards in showOverStatus.
     */
    private fun showLiveStats() {
        if (showStatusText) setCallToAction(true, getString(R.string.live_stats))

        applyTextColor(
            R.color.scorecard_text_live, match_status,
            match_time, call_to_action_button
        )

        match_time.setVisible(true)
        match_time.text = fixture?.matchTime
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // With no container no view is returned, so onViewCreated does not run and nothing is
        // bound.
        if (container == null) {
            return null
        }
        // The Test layout is used only for cricket with series code "Test". A cricket fixture
        // whose series code is null uses the common layout.
        return if (this.fixture?.sport.equals(cricketSport)
            && this.fixture?.series?.code == testSeriesCode
        ) {
            inflater.inflate(R.layout.fragment_test_match, container, false)
        } else {
            inflater.inflate(R.layout.fragment_common_scorecard, container, false)
        }
    }

    /**
     * The fixture's sport, or null before a fixture is set.
     */
    val sport: String?
        get() = fixture?.sport

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a fixture nothing is bound. A sport other than the five handled ones gets fonts
        // only.
        fixture?.also { fixture ->
            applyFonts()
            when (fixture.sport) {
                leagueSport, rugbySport -> {
                    bindFixture(fixture)
                    if (fixture.isLiveMatch) showPeriod(fixture)
                }
                aflSport -> {
                    bindFixture(fixture)
                    if (fixture.isLiveMatch) showQuarter(fixture)
                }
                cricketSport -> {
                    when {
                        // The pre-match path sets no score, so the pre-game placeholders stay
                        // visible.
                        fixture.isPreMatch -> showPreMatch(fixture)
                        fixture.isPostMatch -> {
                            showPostMatchStatus()
                            // Team A is taken as the winner whenever the summary names it, and
                            // team B only when it does not. For example, "AUS won by 5 wickets"
                            // with team A code "AUS" bolds team A.
                            val teamAWins = mentionsTeam(fixture.teamA, fixture.shortScoreSummary)
                            setInningScore(
                                team_stats_a.first_inn_score,
                                this.fixture!!.teamA.firstInning,
                                teamAWins
                            )
                            setInningScore(
                                team_stats_b.first_inn_score,
                                this.fixture!!.teamB.firstInning,
                                !teamAWins
                            )
                        }
                        else -> {
                            showOverStatus(fixture)
                            setInningScore(
                                team_stats_a.first_inn_score,
                                this.fixture!!.teamA.firstInning
                            )
                            setInningScore(
                                team_stats_b.first_inn_score,
                                this.fixture!!.teamB.firstInning
                            )
                        }
                    }

                    // This runs once the match has started, so the pre-game placeholders are
                    // hidden and the first-innings scores set above are rewritten.
                    if (fixture.series.code == testSeriesCode && !fixture.isPreMatch) {
                        loadFlag(fixture.teamA, team_name_a, team_flag_a)
                        loadFlag(fixture.teamB, team_name_b, team_flag_b)

                        val teamAWins = mentionsTeam(fixture.teamA, fixture.shortScoreSummary)

                        // Bold is applied only after the match; while live, every innings uses the
                        // regular font.
                        setInningScore(
                            team_stats_a.first_inn_score, this.fixture!!.teamA.firstInning,
                            teamAWins && fixture.isPostMatch
                        )
                        setInningScore(
                            team_stats_b.first_inn_score, this.fixture!!.teamB.firstInning,
                            !teamAWins && fixture.isPostMatch
                        )
                        setInningScore(
                            team_stats_a.second_inn_score, this.fixture!!.teamA.secondInning,
                            teamAWins && fixture.isPostMatch
                        )
                        setInningScore(
                            team_stats_b.second_inn_score, this.fixture!!.teamB.secondInning,
                            !teamAWins && fixture.isPostMatch
                        )
                    } else {
                        loadFlag(fixture.teamA, team_name_a, team_flag_a)
                        loadFlag(fixture.teamB, team_name_b, team_flag_b)
                    }
                }
            }
        }
    }

    /**
     * False when no fixture is set.
     */
    val isPostMatch get () = fixture?.isPostMatch ?: false

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

// The views of fragment_common_scorecard and fragment_test_match, looked up by id.
private fun ScorecardFragment.text(id: Int): TextView = requireView().findViewById(id)
/**
 * Each getter runs a new findViewById through requireView, so it throws when the fragment has no
 * view.
 */
private val ScorecardFragment.match_status get() = text(R.id.match_status)
private val ScorecardFragment.match_date get() = text(R.id.match_date)
private val ScorecardFragment.match_time get() = text(R.id.match_time)
private val ScorecardFragment.match_venue get() = text(R.id.match_venue)
private val ScorecardFragment.call_to_action_button get() = text(R.id.call_to_action_button)
private val ScorecardFragment.team_name_a get() = text(R.id.team_name_a)
private val ScorecardFragment.team_name_b get() = text(R.id.team_name_b)
private val ScorecardFragment.team_flag_a: ImageView get() = requireView().findViewById(R.id.team_flag_a)
private val ScorecardFragment.team_flag_b: ImageView get() = requireView().findViewById(R.id.team_flag_b)
/**
 * Each team's stats block is a container, and its score views share the same ids inside it, so
 * they are looked up within the block.
 */
private val ScorecardFragment.team_stats_a: View get() = requireView().findViewById(R.id.team_stats_a)
private val ScorecardFragment.team_stats_b: View get() = requireView().findViewById(R.id.team_stats_b)
private val View.first_inn_score: TextView get() = findViewById(R.id.first_inn_score)
private val View.second_inn_score: TextView get() = findViewById(R.id.second_inn_score)
private val View.pre_game_score: TextView get() = findViewById(R.id.pre_game_score)
