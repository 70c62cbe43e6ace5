/*
 * Checks the match centre screen under Robolectric, with SportsApiService pointed at
 * StandInServer.BASE_URL. open() launches MatchCenterActivity with the fixture id, sport and SOO
 * extras. It waits until the progress view is GONE, then stores the activity and its pager in
 * fields. Later tests then call helpers in order: page() selects a tab and waits for its fragment
 * view, list() waits for a RecyclerView with rows, row() forces layout so a position has a view
 * holder, and text() reads a TextView. A test that calls open() twice replaces both fields and
 * works on the newest activity.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sylavel.api.sports.model.BallStats;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Match;
import com.sylavel.api.sports.service.SportsApiService;
import com.sylavel.handset.fragment.CricketScorecardFragment;
import com.sylavel.handset.fragment.matchcenter.MatchCenterAdapter;
import com.sylavel.handset.fragment.ScoringSummaryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;
import testsupport.Wait;

/**
 * The match centre, started with the intent the fixture lists and score rows build, on the sports
 * stand-in's league and cricket matches.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchCenterActivityTest {
    /**
     * Set once per test in setUp.
     */
    private Application app;
    /**
     * Reassigned by every open(); earlier activities from the same test are not destroyed.
     */
    private MatchCenterActivity activity;
    /**
     * The activity's top-level pager; page(), titles() and unknownFixtureShowsTheError read it.
     */
    private ViewPager pager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before any activity is built in this test.
        AppStart.articleScreens(app);
        // Reset in every setUp, so the unreachable address set in
        // aRefreshWhoseRequestsFailStillEndsItsRound is not left behind for later tests.
        SportsApiService.setBaseUrl(StandInServer.BASE_URL);
    }

    private void open(String fixtureId, String sport, boolean soo) {
        Intent intent = new Intent(app, MatchCenterActivity.class);
        intent.putExtra("extra_fixture_id", fixtureId);
        intent.putExtra("extra_sport", sport);
        intent.putExtra("extra_isSOO", soo);
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist before findViewById.
        activity = Robolectric.buildActivity(MatchCenterActivity.class, intent).setup().get();
        pager = activity.findViewById(R.id.matchCenterPager);
        // open() returns only once this holds; unknownFixtureShowsTheError also passes through
        // here, so the progress view goes GONE in the error case as well.
        Wait.until(() -> activity.findViewById(R.id.matchCenterProgress).getVisibility() == View.GONE);
    }

    private Fragment page(int index) {
        // Passing false switches pages at once, with no smooth-scroll animation left pending on
        // the looper.
        pager.setCurrentItem(index, false);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // The fragment's view is created asynchronously by the pager, so the test waits rather
        // than reading it at once.
        Wait.until(() -> page.getView() != null);
        return page;
    }

    private RecyclerView list(Fragment page, int id) {
        RecyclerView list = page.requireView().findViewById(id);
        // Waits for an adapter with at least one item; callers that need a full list, such as head
        // to head, add a count wait of their own.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // An exact 1080 by 20000 pixel size lays out many rows at once;
        // findViewHolderForAdapterPosition returns null for a position not laid out, and .itemView
        // would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        // View.findViewById also matches the view itself, which is why callers may pass a TextView
        // together with its own id, as team_name_a is below.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Reads every tab label from the pager adapter in order; a null title would throw here.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    @Test
    public void liveLeagueMatchShowsScoreHeaderAndScoringSummary() {
        open("3104", "league", false);

        assertEquals("Sydney Roosters v Brisbane Broncos", activity.getTitle().toString());
        assertEquals("SYD", text(activity.findViewById(R.id.team_name_a), R.id.team_name_a));
        assertEquals("16", text(activity.findViewById(R.id.team_stats_a), R.id.first_inn_score));
        assertEquals("12", text(activity.findViewById(R.id.team_stats_b), R.id.first_inn_score));
        assertEquals("2nd", text(activity.findViewById(R.id.matchCenterHeader), R.id.match_status));
        assertEquals("52:10", text(activity.findViewById(R.id.matchCenterHeader), R.id.match_time));
        // Six tabs for a league match; cricket fixtures get a different set.
        assertEquals(Arrays.asList("Score summary", "Team stats", "Player stats", "Team lineups", "Head to head", "SuperCoach"), titles());

        // Tries side by side in time order, then the conversions and goals, the final teams and details.
        RecyclerView summary = list(page(0), R.id.scoringSummaryRecyclerView);
        // Row 1 is the tries header; from row 2 each row pairs one try per team side by side.
        assertEquals("Tries", text(row(summary, 1), R.id.headerText));
        assertEquals("J. Tedman (9')", text(row(summary, 2), R.id.teamAItem));
        assertEquals("M. Tavake (21')", text(row(summary, 2), R.id.teamBItem));
        assertEquals("D. Tupo (50')", text(row(summary, 3), R.id.teamAItem));
        assertEquals("L. Birt (10')", text(row(summary, 5), R.id.teamAItem));
        // Row 18 carries a player with a jersey number in brackets, unlike the try rows with
        // minutes.
        assertEquals("S. Lapaha (14)", text(row(summary, 18), R.id.detailsContent));
        assertEquals("In", text(row(summary, 20), R.id.detailsTitle));
        assertEquals("S. Lapaha", text(row(summary, 20), R.id.detailsContent));
        assertEquals("D. Quill", text(row(summary, 21), R.id.detailsContent));
        assertEquals("P. Renshaw, M. Doyle", text(row(summary, 23), R.id.detailsContent));
    }

    @Test
    public void aRefreshWhoseRequestsFailStillEndsItsRound() {
        // A live match the service has no records of: the first round fails whole and the page
        // keeps its progress bar for the next.
        open("3103", "league", false);
        // Fixture 3103 has no records, so the summary page is left waiting on a failed round.
        ScoringSummaryFragment empty = (ScoringSummaryFragment) page(0);
        // Zero pending requests means the round has finished, even though every request in it
        // failed.
        Wait.until(() -> empty.getPendingRequests() == 0);
        // With no data ever received, the progress bar stays up rather than showing an empty list.
        assertEquals(View.VISIBLE, empty.requireView().findViewById(R.id.progressBar).getVisibility());

        open("3104", "league", false);
        RecyclerView summary = list(page(0), R.id.scoringSummaryRecyclerView);
        // Keeps the current adapter so the wait below can tell when the next round has replaced
        // it.
        RecyclerView.Adapter<?> shown = summary.getAdapter();
        // The next refresh finds the sports service unreachable: the round still ends, on the data
        // the page had, and schedules the one after it.
        SportsApiService.setBaseUrl("http://127.0.0.1:1/");
        // Advancing the main looper's clock 30 seconds is expected to reach the next scheduled
        // refresh.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // A new adapter means the failed round still finished and rebuilt the list.
        Wait.until(() -> summary.getAdapter() != shown);
        // The rebuilt list still shows the first try from before the failure.
        assertEquals("J. Tedman (9')", text(row(summary, 2), R.id.teamAItem));
    }

    @Test
    public void aSummaryLeftDuringItsRefreshIsBuiltAgainOnReturn() {
        open("3104", "league", false);
        list(page(0), R.id.scoringSummaryRecyclerView);
        // The next refresh goes out, and the user is three pages on when its replies come back.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // Moving three pages away takes page 0 out of the pager's default one-page offscreen range
        // while its replies arrive.
        page(3);
        // Passes only if the summary list fills again after returning.
        list(page(0), R.id.scoringSummaryRecyclerView);
    }

    @Test
    public void teamAndPlayerStatsOfALeagueMatch() {
        open("3104", "league", false);

        RecyclerView teamStats = list(page(1), R.id.teamStatsRecyclerView);
        // Row 16 of the team stats list holds the run metres line.
        View runMetres = row(teamStats, 16);
        assertEquals("RM", text(runMetres, R.id.statName));
        assertEquals("1311", text(runMetres, R.id.teamAstat));
        assertEquals("1244", text(runMetres, R.id.teamBstat));

        // Both squads together, most run metres first.
        RecyclerView players = list(page(2), R.id.playerStatsRecyclerview);
        List<String> order = new ArrayList<>();
        // Reads the first four rows as "name value" pairs; the expected list is in falling order
        // of playerStat3.
        for (int i = 0; i < 4; i++) {
            order.add(text(row(players, i), R.id.playerName) + " " + text(row(players, i), R.id.playerStat3));
        }
        assertEquals(Arrays.asList("C. Mallon 181", "J. Tedman 168", "M. Tavake 155", "J. Crowe 132"), order);
    }

    @Test
    public void lineupsHeadToHeadAndSuperCoachOfALeagueMatch() {
        open("3104", "league", false);

        // The interchange players follow a divider row.
        RecyclerView lineups = list(page(3), R.id.recyclerViewTeamLineups);
        // Eight rows, with the divider at position 6 and one interchange player at 7.
        assertEquals(8, lineups.getAdapter().getItemCount());
        assertEquals("J. Tedman", text(row(lineups, 1), R.id.textViewPlayerNameTeamA));
        assertEquals("C. Mallon", text(row(lineups, 1), R.id.textViewPlayerNameTeamB));
        assertEquals("Interchange", text(row(lineups, 6), R.id.textViewPlayerNameTeamA));
        assertEquals("14", text(row(lineups, 7), R.id.textViewPlayerNumberTeamA));

        // One earlier meeting (Brisbane won), each side's last result and this season's ladder.
        RecyclerView headToHead = list(page(4), R.id.recyclerViewHeadToHead);
        // list() returns on the first row; this waits until all nine rows of the head-to-head list
        // have arrived.
        Wait.until(() -> headToHead.getAdapter().getItemCount() == 9);
        View meetings = row(headToHead, 1);
        // Row 1 sums up the earlier meetings: the count played, then wins for side A and side B.
        assertEquals("PLAYED 1", text(meetings, R.id.playedText));
        assertEquals("0", text(meetings.findViewById(R.id.winsItemGeneral), R.id.teamAStat));
        assertEquals("1", text(meetings.findViewById(R.id.winsItemGeneral), R.id.teamBStat));
        // Row 3 shows each side's last result letter, drawn for A and won for B.
        assertEquals("D", text(row(headToHead, 3).findViewById(R.id.layoutTeamA), R.id.textViewWinLose));
        assertEquals("W", text(row(headToHead, 3).findViewById(R.id.layoutTeamB), R.id.textViewWinLose));
        // Row 5 is the ladder, with positions shown as upper-case ordinals.
        assertEquals("2ND", text(row(headToHead, 5), R.id.textViewTeamA));
        assertEquals("1ST", text(row(headToHead, 5), R.id.textViewTeamB));

        RecyclerView superCoach = list(page(5), R.id.recyclerView);
        assertEquals("J. Tedman", text(row(superCoach, 1), R.id.playerA));
        assertEquals("71", text(row(superCoach, 1), R.id.scoreA));
        assertEquals("C. Mallon", text(row(superCoach, 1), R.id.playerB));
        assertEquals("77", text(row(superCoach, 1), R.id.scoreB));
    }

    @Test
    public void superCoachOfAnAflMatchAndTheSeasonAveragesAndFormBeforeOne() {
        // Live: each side's points in this match; before a match: the season averages.
        open("103", "afl", false);
        // For a live AFL match, each row pairs a player from each side with that side's points in
        // this match.
        RecyclerView live = list(page(5), R.id.recyclerView);
        assertEquals("S. Dwyer 58", text(row(live, 1), R.id.playerA) + " " + text(row(live, 1), R.id.scoreA));
        assertEquals("N. Calloway 61", text(row(live, 1), R.id.playerB) + " " + text(row(live, 1), R.id.scoreB));

        // Fixture 105 has not started, so the same page lists season averages instead.
        open("105", "afl", false);
        RecyclerView before = list(page(5), R.id.recyclerView);
        // Three rows, a header and two player pairs.
        assertEquals(3, before.getAdapter().getItemCount());
        assertEquals("T. Harlow 108", text(row(before, 1), R.id.playerA) + " " + text(row(before, 1), R.id.scoreA));
        assertEquals("J. Penrose 89", text(row(before, 2), R.id.playerA) + " " + text(row(before, 2), R.id.scoreA));
        assertEquals("O. Brand 117", text(row(before, 1), R.id.playerB) + " " + text(row(before, 1), R.id.scoreB));
        assertEquals("N. Calloway 77", text(row(before, 2), R.id.playerB) + " " + text(row(before, 2), R.id.scoreB));
        // Each side's recent form: Geelong's one result names its opponent, as Adelaide's does.
        RecyclerView form = list(page(4), R.id.recyclerViewHeadToHead);
        // Waits for all seven form rows before reading row 1.
        Wait.until(() -> form.getAdapter().getItemCount() == 7);
        // Each side reads as "opponent short name, result letter".
        assertEquals("COL W", text(row(form, 1).findViewById(R.id.layoutTeamA), R.id.textViewTeamName) + " " + text(row(form, 1).findViewById(R.id.layoutTeamA), R.id.textViewWinLose));
        assertEquals("RIC D", text(row(form, 1).findViewById(R.id.layoutTeamB), R.id.textViewTeamName) + " " + text(row(form, 1).findViewById(R.id.layoutTeamB), R.id.textViewWinLose));
    }

    @Test
    public void aflTeamStatsGapRowShowsNoStatOnARecycledRow() {
        // Gson parses unquoted keys because fromJson reads leniently; two stats per side are
        // enough to drive the adapter.
        Match match = new Gson().fromJson("{team_A: {players: [], stats: {disposals: 351, kicks: 210}},"
                + " team_B: {players: [], stats: {disposals: 330, kicks: 190}}}", Match.class);
        // Built directly, with no activity, to exercise binding alone; the same match is passed in
        // two argument places.
        MatchCenterAdapter adapter = new MatchCenterAdapter(new Fixture(), match, false, match);
        // A single holder of position 12's view type is bound to positions 1, 12 and 2 in turn, as
        // the RecyclerView would when it recycles a row.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), adapter.getItemViewType(12));
        adapter.onBindViewHolder(holder, 1);
        // Position 1 shows the disposals label "D".
        assertEquals("D", text(holder.itemView, R.id.statName));
        // Position 12, before the goals header, has no stat: the disposals row it was must not show.
        adapter.onBindViewHolder(holder, 12);
        // The gap row hides the holder with INVISIBLE, keeping its space in the layout.
        assertEquals(View.INVISIBLE, holder.itemView.getVisibility());
        adapter.onBindViewHolder(holder, 2);
        // Binding a stat again must restore visibility; otherwise a recycled holder would stay
        // hidden.
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
        assertEquals("K 210", text(holder.itemView, R.id.statName) + " " + text(holder.itemView, R.id.teamAstat));
    }

    @Test
    public void originMatchNewsOpensTheArticle() {
        // The last argument sets the "extra_isSOO" extra.
        open("3201", "league", true);

        RecyclerView teamStats = list(page(1), R.id.teamStatsRecyclerView);
        // Tapping the first team stats row of this fixture is expected to start the article
        // screen.
        row(teamStats, 0).performClick();

        // Returns the next intent the activity started, or null, in which case the next line
        // throws.
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeepLinkedArticleActivity.class.getName(), article.getComponent().getClassName());
        // The article opens through a deep-link data URI, not through an extra.
        assertEquals("dt-h2o://article/news-1201", article.getDataString());
    }

    @Test
    public void unknownFixtureShowsTheError() {
        open("9999", "league", false);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.matchCenterError).getVisibility());
        // When the fixture is unknown, no pager adapter is ever set.
        assertEquals(null, pager.getAdapter());
    }

    @Test
    public void cricketTestMatchPrematchAndInningsScorecards() {
        open("2502", "cricket", false);

        // A finished innings shows runs alone, and a current one shows wickets/runs.
        assertEquals("344", text(activity.findViewById(R.id.team_stats_a), R.id.first_inn_score));
        assertEquals("2/96", text(activity.findViewById(R.id.team_stats_b), R.id.first_inn_score));
        assertEquals("OVER", text(activity.findViewById(R.id.matchCenterHeader), R.id.match_date));
        assertEquals(Arrays.asList("Pre-match", "Scorecard", "Ball by ball"), titles());

        // Earlier Tests of the two sides: one won by Australia, one drawn.
        View prematch = page(0).requireView();
        // The pre-match page fills in after the view exists, so the test waits on the played
        // count.
        Wait.until(() -> text(prematch, R.id.playedTextTest).equals("PLAYED 2"));
        assertEquals("1", text(prematch.findViewById(R.id.winsItemTest), R.id.teamAStat));
        assertEquals("0", text(prematch.findViewById(R.id.winsItemTest), R.id.teamBStat));
        assertEquals("1", text(prematch.findViewById(R.id.drawItem), R.id.teamBStat));
        // The Test began yesterday: no countdown to its start.
        assertEquals(app.getString(R.string.match_start_msg), text(prematch, R.id.preamatch_header));

        // One page an innings; the current one shows first, its striker and bowler marked.
        CricketScorecardFragment scorecard = (CricketScorecardFragment) page(1);
        ViewPager innings = scorecard.requireView().findViewById(R.id.viewpagerCricketScorecard);
        // Waits for one innings page per completed or current innings, two here.
        Wait.until(() -> innings.getAdapter() != null && innings.getAdapter().getCount() == 2);
        // The innings pager opens on index 1, the current innings.
        assertEquals(1, innings.getCurrentItem());
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which is
        // how the second innings fragment is found.
        Wait.until(() -> scorecard.getChildFragmentManager().findFragmentByTag("android:switcher:" + innings.getId() + ":1") != null);
        Fragment second = scorecard.getChildFragmentManager().findFragmentByTag("android:switcher:" + innings.getId() + ":1");
        Wait.until(() -> second.getView() != null);
        RecyclerView card = list(second, R.id.recyclerViewScorecard);
        // Twelve rows in the current innings card.
        Wait.until(() -> card.getAdapter().getItemCount() == 12);
        // An asterisk marks the batter at the crease and, at row 9, the current bowler.
        assertEquals("H Sefton *", text(row(card, 3), R.id.textViewPlayerName));
        assertEquals("not out", text(row(card, 3), R.id.textViewDesc));
        assertEquals("2/96", text(row(card, 6), R.id.textViewStatsTotal));
        assertEquals("J Voss *", text(row(card, 9), R.id.textViewPlayerName));
        String fallOfWickets = text(row(card, 11), R.id.textViewFallOfWickets);
        // The full text is the failure message, so a mismatch shows every wicket listed.
        assertTrue(fallOfWickets, fallOfWickets.contains("2/80 (B Lowick, 24.6 ov)"));
        // The venue shares the last row with the fall of wickets.
        assertEquals("Venue: Sydney Cricket Ground, Sydney", text(row(card, 11), R.id.textViewScorecardVenue));
    }

    @Test
    public void anAllOutInningsTotalsItsRunsAlone() {
        open("2502", "cricket", false);

        CricketScorecardFragment scorecard = (CricketScorecardFragment) page(1);
        ViewPager innings = scorecard.requireView().findViewById(R.id.viewpagerCricketScorecard);
        Wait.until(() -> innings.getAdapter() != null && innings.getAdapter().getCount() == 2);
        // Moves to the first innings, whose page is the only other one.
        innings.setCurrentItem(0, false);
        Wait.until(() -> scorecard.getChildFragmentManager().findFragmentByTag("android:switcher:" + innings.getId() + ":0") != null);
        Fragment first = scorecard.getChildFragmentManager().findFragmentByTag("android:switcher:" + innings.getId() + ":0");
        Wait.until(() -> first.getView() != null);
        RecyclerView card = list(first, R.id.recyclerViewScorecard);
        // The all-out innings has fifteen rows, three more than the current one.
        Wait.until(() -> card.getAdapter().getItemCount() == 15);
        // Australia were all out for 344: the total names no wickets.
        assertEquals("344", text(row(card, 8), R.id.textViewStatsTotal));
    }

    @Test
    public void prematchCountdownStopsWhenItsPageLeaves() {
        open("2503", "cricket", false);
        View prematch = page(0).requireView();
        // One second lets the countdown tick at least once before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(text(prematch, R.id.countdownSecs).endsWith("SECS"));
        // Moving two pages away puts page 0 outside the default offscreen limit of one, so its
        // view is destroyed.
        page(1);
        page(2);
        // The pre-match page's view is gone while its countdown would tick; back on it, a new view counts.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        View back = page(0).requireView();
        // Returning builds a new view instance, not the old one.
        assertTrue(back != prematch);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The new view counts down on its own.
        assertTrue(text(back, R.id.countdownSecs).endsWith("SECS"));
    }

    @Test
    public void ballByBallFiltersByInningsAndMoment() {
        open("2502", "cricket", false);

        View view = page(2).requireView();
        ExpandableListView overs = view.findViewById(R.id.expandableListView);
        // The adapter arrives asynchronously with the ball data.
        Wait.until(() -> overs.getExpandableListAdapter() != null);
        Spinner innings = view.findViewById(R.id.spinner_inning);
        Spinner moments = view.findViewById(R.id.spinner_moment);
        // The innings spinner settles on position 1, the current innings, once data loads.
        Wait.until(() -> innings.getSelectedItemPosition() == 1);
        // England's innings, newest over first.
        assertEquals(Arrays.asList("Over 30 [4]", "Over 29 [3]"), groups(overs));

        // Moment 1 keeps one ball in each over, and its first child scored four runs.
        moments.setSelection(1);
        Wait.until(() -> groups(overs).equals(Arrays.asList("Over 30 [1]", "Over 29 [1]")));
        assertEquals(4, ((BallStats) overs.getExpandableListAdapter().getChild(0, 0)).total_runs);

        // Moments 2 and 3 each leave only over 30; the wicket filter's ball is checked below.
        moments.setSelection(2);
        Wait.until(() -> groups(overs).equals(Arrays.asList("Over 30 [1]")));
        moments.setSelection(3);
        Wait.until(() -> groups(overs).equals(Arrays.asList("Over 30 [1]")));
        assertTrue(((BallStats) overs.getExpandableListAdapter().getChild(0, 0)).is_wicket);

        moments.setSelection(0);
        innings.setSelection(0);
        // Resetting the moment to all and switching innings shows the first innings' last two
        // overs.
        Wait.until(() -> groups(overs).equals(Arrays.asList("Over 98 [3]", "Over 97 [3]")));
    }

    private static List<String> groups(ExpandableListView overs) {
        // Renders each group as its toString plus child count, for example "Over 30 [4]", so the
        // filter states compare as plain strings.
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < overs.getExpandableListAdapter().getGroupCount(); i++) {
            groups.add(overs.getExpandableListAdapter().getGroup(i) + " [" + overs.getExpandableListAdapter().getChildrenCount(i) + "]");
        }
        return groups;
    }
}
