/*
 * Shows the pre-match screen for a cricket fixture: team codes and flags, a head-to-head stats
 * table, and a countdown to the start. The fixture comes from an activity-scoped view model. Each
 * non-null fixture sends an analytics state, then runs populateTeams, then showVenueAndCountdown.
 * populateTeams asks the sports API for head-to-head records, picks each team's record with
 * findHeadToHead, and draws every stat row through updateStatBars, which sizes a pair of progress
 * bars and colours them via applyBarColor. The only state kept between calls is the running
 * countdown timer, which is replaced for each new fixture and cancelled when the view is
 * destroyed.
 */
package com.sylavel.handset.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.renderer.TypefaceCache
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.article.views.CustomTypefaceSpan
import com.sylavel.api.sports.callbacks.FixtureCriteria
import com.sylavel.api.sports.callbacks.SportsResponseCallback
import com.sylavel.api.sports.flags.FlagLookup
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.HeadToHead
import com.sylavel.api.sports.model.HeadToHeadResponse
import com.sylavel.api.sports.service.SportsApiService
import com.sylavel.api.sports.service.SportsError
import com.sylavel.android_analytics.AnalyticsTracker
import com.sylavel.handset.R
import com.sylavel.handset.cricket.FixtureViewModel2
import com.sylavel.handset.setVisible
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class CricketPrematchFragment : Fragment() {

    /**
     * Parses matchStartDate. The Z pattern reads a numeric zone offset such as +0000, so the
     * parsed Date is an absolute instant that can be compared with System.currentTimeMillis().
     */
    private val matchDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
    /**
     * Holds the single live countdown. It is kept so a new fixture can cancel the old timer and so
     * onDestroyView can stop ticks that would otherwise touch a view that no longer exists.
     */
    private var countdownTimer: CountDownTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cricket_prematch, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header text is set in code, so any text given to this view in the layout is
        // overwritten.
        view.findViewById<CustomFontTextView>(R.id.headerText).setText("HEAD TO HEAD")

        // The view model is scoped to the activity rather than to this fragment, so the fixture
        // result is shared with whatever else in the same activity uses FixtureViewModel2.
        val viewModel = ViewModelProviders.of(activity!!).get(FixtureViewModel2::class.java)

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed. A
        // re-created view gets the latest value again and redraws from it.
        viewModel.result.observe(viewLifecycleOwner, object: Observer<Pair<Fixture?, SportsError?>> {
            override fun onChanged(pair: Pair<Fixture?, SportsError?>) {
                // Destructuring takes only the first element of the pair, so the SportsError half
                // is ignored. A pair with a null fixture changes nothing on screen.
                val (fixture) = pair ?: return
                if (fixture != null) {
                    sendPrematchAnalytics(fixture)

                    populateTeams(fixture)

                    showVenueAndCountdown(fixture)
                }
            }
        })
    }

    /**
     * Builds a two-part label in which only the number is styled. For count "05" and label
     * "\nDAYS", characters 0 to 2 get three times the text size and the condensed bold font, and
     * the label stays at the view's own size on the next line.
     */
    private fun buildCountdownLabel(count: String, label: String): SpannableString {
        val span = SpannableString(count + label)
        // Force font size of countdown timer
        span.setSpan(RelativeSizeSpan(3f), 0, count.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        val styledFace = CustomTypefaceSpan("",
                TypefaceCache.getTypefaceForAsset(context, getString(R.string.font_roboto_condensed_bold)))
        span.setSpan(styledFace, 0, count.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        return span
    }

    /**
     * Returns the first record whose team code equals teamCode. It returns null when the response
     * is null, its collection is null, or no record matches, and callers then fall back to 0 for
     * every stat.
     */
    private fun findHeadToHead(teamCode: String?, stats: HeadToHeadResponse?): HeadToHead? {
        stats?.head_to_head_collection?.forEach {
            if (it.team.code == teamCode) {
                return it
            }
        }
        return null
    }

    /**
     * Draws one comparison row: two numbers and two progress bars on a shared scale. Null stats
     * count as 0. A zero value is drawn as progress 1 so its bar is not completely empty. Only the
     * larger side gets its team colour unless the values are equal. For example, with A=5 and B=3
     * both bars get max 5, A is full in its team colour, and B shows 3/5 in the neutral colour.
     */
    private fun updateStatBars(view: View?, teamAStatInt: Int?, teamBStatInt: Int?, fixture: Fixture) {
        var teamAStat = 0
        var teamBStat = 0
        if (teamAStatInt != null)
            teamAStat = teamAStatInt
        if (teamBStatInt != null)
            teamBStat = teamBStatInt
        view?.findViewById<TextView>(R.id.teamAStat)?.setText(teamAStat.toString())
        view?.findViewById<TextView>(R.id.teamBStat)?.setText(teamBStat.toString())
        view?.findViewById<ProgressBar>(R.id.teamAProgress)?.setProgress(teamAStat)
        view?.findViewById<ProgressBar>(R.id.teamBProgress)?.setProgress(teamBStat)
        // These early progress values are overwritten by the branches below, except in the equal
        // branch, where they stand when both values are 0.
        if(teamAStat == 0) {
            view?.findViewById<ProgressBar>(R.id.teamAProgress)?.setProgress(1)
        }
        if(teamBStat == 0) {
            view?.findViewById<ProgressBar>(R.id.teamBProgress)?.setProgress(1)
        }
        // Both bars share the larger value as max, so their lengths are directly comparable.
        if (teamAStat > teamBStat) {
            view?.findViewById<ProgressBar>(R.id.teamAProgress)?.setMax(teamAStat)
            view?.findViewById<ProgressBar>(R.id.teamBProgress)?.setMax(teamAStat)
            view?.findViewById<ProgressBar>(R.id.teamAProgress)?.setProgress(teamAStat)
            view?.findViewById<ProgressBar>(R.id.teamBProgress)?.setProgress(if (teamBStat == 0) 1 else teamBStat)

            applyBarColor(
                    view?.findViewById<TextView>(R.id.teamAStat),
                    view?.findViewById<ProgressBar>(R.id.teamAProgress),
                    fixture.sport + "_" + fixture.teamA.code
            )

            applyBarColor(
                    view?.findViewById<TextView>(R.id.teamBStat),
                    view?.findViewById<ProgressBar>(R.id.teamBProgress),
                    "match_center_progressbar_color"
            )
        } else if (teamAStat == teamBStat) {
            applyBarColor(
                    view?.findViewById<TextView>(R.id.teamAStat),
                    view?.findViewById<ProgressBar>(R.id.teamAProgress),
                    fixture.sport + "_" + fixture.teamA.code
            )

            applyBarColor(
                    view?.findViewById<TextView>(R.id.teamBStat),
                    view?.findViewById<ProgressBar>(R.id.teamBProgress),
                    fixture.sport + "_" + fixture.teamB.code
            )
            // Non-zero ties fill both bars completely. A 0–0 tie leaves both at progress 1, so the
            // row looks empty rather than full.
            if (teamAStat != 0) {
                view?.findViewById<ProgressBar>(R.id.teamAProgress)?.setProgress(view?.findViewById<ProgressBar>(R.id.teamAProgress)!!.max)
                view?.findViewById<ProgressBar>(R.id.teamBProgress)?.setProgress(view?.findViewById<ProgressBar>(R.id.teamBProgress)!!.max)
            }

        } else {
            view?.findViewById<ProgressBar>(R.id.teamAProgress)?.setMax(teamBStat)
            view?.findViewById<ProgressBar>(R.id.teamBProgress)?.setMax(teamBStat)
            view?.findViewById<ProgressBar>(R.id.teamAProgress)?.setProgress(if (teamAStat == 0) 1 else teamAStat)
            view?.findViewById<ProgressBar>(R.id.teamBProgress)?.setProgress(teamBStat)
            applyBarColor(
                    view?.findViewById<TextView>(R.id.teamAStat),
                    view?.findViewById<ProgressBar>(R.id.teamAProgress),
                    "match_center_progressbar_color"
            )

            applyBarColor(
                    view?.findViewById<TextView>(R.id.teamBStat),
                    view?.findViewById<ProgressBar>(R.id.teamBProgress),
                    fixture.sport + "_" + fixture.teamB.code
            )

        }

    }

    /**
     * Looks up a colour resource by name at runtime and applies it to both the number and the bar.
     * The name is lowercased first, so sport "cricket" with team "AUS" looks up cricket_aus. An
     * unknown name gives identifier 0, and getColor then throws. The catch swallows that, leaving
     * the views in their previous colours.
     */
    private fun applyBarColor(textView: TextView?, progressBar: ProgressBar?, color_name: String) {
        try{
            val colorResourceRes = resources.getColor(
                    resources.getIdentifier(color_name.lowercase(), "color", context?.packageName)
            )
            textView?.setTextColor(colorResourceRes);
            // SRC_ATOP tints only the drawable's drawn pixels, so the bar keeps its shape and the
            // transparent track stays clear.
            progressBar?.progressDrawable?.setColorFilter(
                    colorResourceRes,
                    android.graphics.PorterDuff.Mode.SRC_ATOP
            )
        }catch (e : Exception){

        }

    }

    /**
     * Builds a pipe-separated analytics state from the series code and round number. Series code
     * "ABC" and round 3 give scores|live_scores_abc_round_3|pre_match. A null series code or round
     * is appended as the text "null".
     */
    private fun sendPrematchAnalytics(fixture: Fixture?) {
        val buffer = StringBuffer().append("scores|live_scores_").append(fixture?.series?.code?.lowercase())
                .append("_round_").append(fixture?.round?.number).append("|pre_match")
        val state = buffer.toString()

        val tracker = AnalyticsTracker.getInstance()
        // context!! throws if the fragment is detached. This is called from the observer, which
        // only runs while the view lifecycle is active.
        tracker.trackCustomState(context!!, getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name), state, null)

    }

    /**
     * Fills the team header synchronously, then requests head-to-head data. The stats table is
     * drawn only when that request succeeds.
     */
    private fun populateTeams(fixture: Fixture) {

        val teamAName = requireView().findViewById<TextView>(R.id.teamAName)
        setVisible(teamAName, true)
        val teamBName = requireView().findViewById<TextView>(R.id.teamBName)
        setVisible(teamBName, true)

        requireView().findViewById<TextView>(R.id.teamAName).text = fixture.teamA.code
        requireView().findViewById<TextView>(R.id.teamBName).text = fixture.teamB.code

        requireView().findViewById<ImageView>(R.id.teamAFlag).setImageResource(
                FlagLookup.getFlagId(fixture.sport, fixture.teamA.code))
        requireView().findViewById<ImageView>(R.id.teamBFlag).setImageResource(
                FlagLookup.getFlagId(fixture.sport, fixture.teamB.code))
        requireView().findViewById<SimpleDraweeView>(R.id.imageviewTeamAFlag).setImageResource(
                FlagLookup.getFlagId(fixture.sport, fixture.teamA.code))
        requireView().findViewById<SimpleDraweeView>(R.id.imageviewTeamBFlag).setImageResource(
                FlagLookup.getFlagId(fixture.sport, fixture.teamB.code))
        // Clearing the background and padding lets the flag image fill the whole view.
        requireView().findViewById<SimpleDraweeView>(R.id.imageviewTeamAFlag).setBackgroundResource(0)
        requireView().findViewById<SimpleDraweeView>(R.id.imageviewTeamBFlag).setBackgroundResource(0)
        requireView().findViewById<SimpleDraweeView>(R.id.imageviewTeamAFlag).setPadding(0, 0, 0, 0)
        requireView().findViewById<SimpleDraweeView>(R.id.imageviewTeamBFlag).setPadding(0, 0, 0, 0)

        // The request is keyed by sport, series, and both team ids. The API key comes from a
        // string resource.
        val criteria = FixtureCriteria()
        criteria.baseUrl = "https://api.stats.sports.example/3.0/api/"
        criteria.sport = fixture.sport
        criteria.seriesId = fixture.series.id
        criteria.apiKey = getString(R.string.scores_apikey)
        criteria.teamAId = fixture.teamA.id
        criteria.teamBId = fixture.teamB.id
        SportsApiService.getInstance().fetchFixtureDetails(criteria, object : SportsResponseCallback {
            override fun onSuccess(head_to_head: Response<HeadToHeadResponse>?) {
                // The response can arrive after the view has been destroyed. requireView() below
                // would then throw, so the callback returns early.
                if (this@CricketPrematchFragment.view == null) return
                head_to_head?.let {
                    val statsForTeamA = findHeadToHead(fixture.teamA.code, head_to_head.body())
                    val statsForTeamB = findHeadToHead(fixture.teamB.code, head_to_head.body())

                    // The Test layout shows draws, ties, no-results, and played counts. The other
                    // layout shows played, wins, and losses, with an extra ties row only for
                    // series 26. The counts shown as plain text (tied, no result, played) are
                    // taken from team A's record only.
                    if (fixture.series.id == 25) { //Test cricket
                        // Only one of the two summary layouts is visible at a time, and the Test
                        // branch shows its own and hides the general one.
                        setVisible(requireView().findViewById<View>(R.id.scoringSummaryTest), true)
                        setVisible(requireView().findViewById<View>(R.id.scoringSummaryGeneral), false)
                        requireView().findViewById<View>(R.id.drawItem).findViewById<TextView>(R.id.statHeader).setText("Draw")

                        //for TIED result
                        requireView().findViewById<TextView>(R.id.tiesText).setText("TIED "+(statsForTeamA?.tied ?: 0))
                        // Test cricket shows ties as plain text rather than as a bar pair.
                        requireView().findViewById<TextView>(R.id.tiesText).setTextColor(resources.getColor(R.color.match_center_progressbar_color))

                        //for drawn result
                        updateStatBars(
                                requireView().findViewById(R.id.drawItem),
                                statsForTeamA?.drawn,
                                statsForTeamB?.drawn,
                                fixture
                        )

                        //for NO Results
                        requireView().findViewById<TextView>(R.id.noResultText).setText("NO RESULT "+  if(statsForTeamA?.no_results == null) 0 else statsForTeamA?.no_results?.toString())
                        // NO RESULT falls back to 0 when team A has no record or its no_results
                        // value is null.
                        setVisible(requireView().findViewById<TextView>(R.id.noResultText), true)
                        requireView().findViewById<TextView>(R.id.noResultText).setTextColor(resources.getColor(R.color.match_center_progressbar_color))

                        //for PLAYED
                        requireView().findViewById<TextView>(R.id.playedTextTest).setText("PLAYED "+(statsForTeamA?.played ?: 0))
                        // The win and loss rows share one item layout, so each statHeader label is
                        // set per row here.
                        requireView().findViewById<View>(R.id.winsItemTest).findViewById<TextView>(R.id.statHeader).setText("Win")
                        requireView().findViewById<View>(R.id.lossItemTest).findViewById<TextView>(R.id.statHeader).setText("Loss")
                        updateStatBars(
                                requireView().findViewById(R.id.winsItemTest),
                                statsForTeamA?.won,
                                statsForTeamB?.won,
                                fixture
                        )
                        updateStatBars(
                                requireView().findViewById(R.id.lossItemTest),
                                statsForTeamA?.lost,
                                statsForTeamB?.lost,
                                fixture
                        )


                    }else if( fixture.series.id == 26){

                        updateStatBars(
                                requireView().findViewById(R.id.tiesItem),
                                statsForTeamA?.tied,
                                statsForTeamB?.tied,
                                fixture
                        )

                        requireView().findViewById<TextView>(R.id.playedText).setText("PLAYED "+(statsForTeamA?.played ?: 0))
                        requireView().findViewById<View>(R.id.winsItemGeneral).findViewById<TextView>(R.id.statHeader).setText("Win")
                        requireView().findViewById<View>(R.id.lossItemGeneral).findViewById<TextView>(R.id.statHeader).setText("Loss")
                        updateStatBars(
                                requireView().findViewById(R.id.winsItemGeneral),
                                statsForTeamA?.won,
                                statsForTeamB?.won,
                                fixture
                        )
                        updateStatBars(
                                requireView().findViewById(R.id.lossItemGeneral),
                                statsForTeamA?.lost,
                                statsForTeamB?.lost,
                                fixture
                        )
                        updateStatBars(
                                requireView().findViewById(R.id.tiesItem),
                                statsForTeamA?.tied,
                                statsForTeamB?.tied,
                                fixture
                        )

                        // The ties row is made visible only in this branch. In the other
                        // general-series case it keeps its layout visibility.
                        setVisible(requireView().findViewById<View>(R.id.tiesItem), true)
                        requireView().findViewById<View>(R.id.tiesItem).findViewById<TextView>(R.id.statHeader).setText("Tie")

                    } else {
                        requireView().findViewById<TextView>(R.id.playedText).setText("PLAYED "+(statsForTeamA?.played ?: 0))
                        requireView().findViewById<View>(R.id.winsItemGeneral).findViewById<TextView>(R.id.statHeader).setText("Win")
                        requireView().findViewById<View>(R.id.lossItemGeneral).findViewById<TextView>(R.id.statHeader).setText("Loss")
                        updateStatBars(
                                requireView().findViewById(R.id.winsItemGeneral),
                                statsForTeamA?.won,
                                statsForTeamB?.won,
                                fixture
                        )
                        updateStatBars(
                                requireView().findViewById(R.id.lossItemGeneral),
                                statsForTeamA?.lost,
                                statsForTeamB?.lost,
                                fixture
                        )

                    }

                }
            }

            // On error nothing is drawn, so the stats area keeps whatever the layout or an earlier
            // success left there.
            override fun onError(sportsError: SportsError?, s: String?) {
            }
        })
    }

    /**
     * Writes the venue and date line with bold labels, then either shows zeros or starts a
     * per-second countdown to the match start.
     */
    private fun showVenueAndCountdown(fixture: Fixture) {
        val venueData = StringBuffer()
        // When no abbreviation is found, the "Venue: ... | " part is left out and the line starts
        // at "Date: ".
        val venue = FlagLookup.getAbbreviation(fixture.sport, fixture.venue.id)
        if (venue != null) {
            venueData.append("Venue: ")
            venueData.append(venue)
            venueData.append(" | ")
        }

        venueData.append("Date: ")
        venueData.append(fixture.formattedStartDate)

        val rawVenueDateString = SpannableString(venueData)

        if (venue != null) {
            val venueLabelFace = CustomTypefaceSpan("",
                    TypefaceCache.getTypefaceForAsset(context, getString(R.string.font_roboto_bold)))
            // The range 0 to 7 is exactly "Venue: ", which only sits at the start when a venue was
            // appended.
            rawVenueDateString.setSpan(venueLabelFace, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        val venueDateLabelFace = CustomTypefaceSpan("",
                TypefaceCache.getTypefaceForAsset(context, getString(R.string.font_roboto_bold)))
        // The "Date: " label is found by search because its position depends on whether the venue
        // text was added. Its 6 characters are made bold.
        val leftTagIndex = venueData.indexOf("Date: ")
        rawVenueDateString.setSpan(venueDateLabelFace, leftTagIndex,
                leftTagIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        requireView().findViewById<TextView>(R.id.matchVenueDate).text = rawVenueDateString

        // Timezone is UTC because the tick time is based on how much time is left
        // The timer should always be about days, hours, mins, secs (zero'd out)
        val matchStartTime = matchDateFormat.parse(fixture.matchStartDate)
        // A positive difference is the time left until the start. Zero or less means the start has
        // already passed.
        val matchTimeDiffMillis = matchStartTime.getTime() - System.currentTimeMillis()
        // Past or current starts show the start message and a frozen 00 in every field instead of
        // running a timer.
        if (matchTimeDiffMillis <= 0) {
            requireView().findViewById<TextView>(R.id.preamatch_header).text = getString(R.string.match_start_msg)
            requireView().findViewById<TextView>(R.id.countdownDays).text = buildCountdownLabel("00", "\nDAYS")
            requireView().findViewById<TextView>(R.id.countdownHours).text = buildCountdownLabel("00", "\nHOURS")
            requireView().findViewById<TextView>(R.id.countdownMins).text = buildCountdownLabel("00", "\nMINS")
            requireView().findViewById<TextView>(R.id.countdownSecs).text = buildCountdownLabel("00", "\nSECS")
        } else {
            // Cancelling first stops two timers from writing to the same views when a new fixture
            // arrives.
            countdownTimer?.cancel()
            // Ticks every 1000 ms. The time passed to onTick is the milliseconds remaining, not a
            // wall-clock time.
            countdownTimer = object : CountDownTimer(matchTimeDiffMillis, 1000) {
                override fun onTick(time: Long) {
                    // Reading the remaining milliseconds as a UTC date from the epoch splits them
                    // into fields. For example, 90,061,000 ms is 2 January at 01:01:01 UTC, which
                    // displays as 01 days, 01 hours, 01 minutes and 01 seconds. UTC keeps the
                    // local zone offset out of the hour field.
                    val countdown = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    countdown.setTimeInMillis(time)

                    requireView().findViewById<TextView>(R.id.countdownDays).text =
                            buildCountdownLabel(String.format("%02d", countdown.get(Calendar.DAY_OF_YEAR) - 1), "\nDAYS")
                    requireView().findViewById<TextView>(R.id.countdownHours).text =
                            buildCountdownLabel(String.format("%02d", countdown.get(Calendar.HOUR_OF_DAY)), "\nHOURS")
                    requireView().findViewById<TextView>(R.id.countdownMins).text =
                            buildCountdownLabel(String.format("%02d", countdown.get(Calendar.MINUTE)), "\nMINS")
                    requireView().findViewById<TextView>(R.id.countdownSecs).text =
                            buildCountdownLabel(String.format("%02d", countdown.get(Calendar.SECOND)), "\nSECS")
                }
                // The display is not updated on finish, so the last tick stays on screen.
                override fun onFinish() {


                }
            }.start()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    /**
     * Cancelling here stops onTick calling requireView() after the view is gone, which would
     * throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countdownTimer?.cancel()
    }
}
