/*
 * Builds one score-row widget per test and shows it as the only row of an ArticleAdapter inside a
 * RecyclerView set as the activity's content view. Most rows get a SportsFixtureCache configured
 * for one sport as their fixture loader and FlagLookup::getFlagId for flags; fixtures come from a
 * local sports server whose base URL setUp sets. Loads finish asynchronously, so tests wait with
 * Wait.until on fields that the callbacks write. Rows that change report their position to a
 * listener that calls notifyItemChanged, and layout() is called again to get the rebound view.
 */
package com.sylavel.handset.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sylavel.api.article.component.Row;
import com.sylavel.api.article.fragment.ArticleAdapter;
import com.sylavel.api.sports.callbacks.FixtureCriteria;
import com.sylavel.api.sports.callbacks.FixturesCallback;
import com.sylavel.api.sports.flags.FlagLookup;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.service.SportsApiService;
import com.sylavel.api.sports.service.SportsError;
import com.sylavel.handset.R;
import com.sylavel.handset.fragment.matchcenter.FixtureListAdapter;
import com.sylavel.handset.utils.SportsFixtureCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;
import standin.StandInServer;
import testsupport.Wait;

/**
 * The section feed's score rows (the AFL row in the Sport feed: ScoresTest), made as the section
 * fragment makes them (a fixture cache per league as their loader, the flag lookup, the widget type
 * its taps report) and shown by its adapter, on fixtures from the sports stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreRowsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity host;
    private RecyclerView list;
    /**
     * Null until a loader callback fills it; tests wait for it to become non-null.
     */
    private List<Fixture> fixtures;
    private Fixture tapped;
    private String tappedType;
    private Series series;
    /**
     * Stays 0 until the row reports a round, so 0 means no round was chosen.
     */
    private int chosenRound;

    @Before
    public void setUp() {
        // The server is started and the API pointed at it before any widget fetches.
        StandInServer.start();
        SportsApiService.setBaseUrl(StandInServer.BASE_URL);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // Making the list the content view attaches its rows to the activity's window.
        host.setContentView(list);
    }

    /**
     * Each test passes its own key. configure gets the sport for two arguments and the API key
     * from resources.
     */
    private SportsFixtureCache cache(String key, String sport) {
        SportsFixtureCache cache = SportsFixtureCache.getInstance(key);
        cache.configure(sport, sport, app.getString(R.string.scores_apikey));
        return cache;
    }

    private View show(Row row) {
        // A new adapter on every call, over a mutable list holding just this row.
        list.setAdapter(new ArticleAdapter(host, new ArrayList<>(Collections.singletonList(row)), false, false, "", 0, 0));
        return layout();
    }

    private View layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The row is the only item, so position 0 is always the one inspected.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** A tap on a card: the pager sees it on its way to the card's button. */
    private static void tap(ViewPager pager) {
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time and point; the UP comes 50 ms after the DOWN.
        pager.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.onInterceptTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void aRowWithoutFixturesOffersARefreshThatLoadsThem() {
        SportsFixtureCache cache = cache("afl-refresh", "afl");
        // No fixtures are passed, so the row starts in its error state with a refresh button.
        ScorecardWidget2 row = new ScorecardWidget2(host, host.getSupportFragmentManager(), null, "afl", "afl", "AFL scores",
                null, cache::loadFixtures, FlagLookup::getFlagId);
        // Without this listener the adapter would not rebind the row once the refresh fills it.
        row.setRowChangeListener(position -> list.getAdapter().notifyItemChanged(position));

        View view = show(row);
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_error_msg).getVisibility());
        view.findViewById(R.id.textview_button_refresh).performClick();

        Wait.until(() -> !row.isEmpty());
        // The row has changed, so the view is laid out and fetched again rather than reused.
        view = layout();
        assertEquals(View.GONE, view.findViewById(R.id.layout_error_msg).getVisibility());
        // The refresh loaded two fixtures, one pager page each.
        assertEquals(2, row.viewPager.getAdapter().getCount());
    }

    @Test
    public void worldCupRowNarrowsItsMatchesToTheCountryChosen() {
        SportsFixtureCache cache = cache("fifa", "football");
        // Fixtures are loaded first and handed to the row, as the section feed does.
        cache.loadFixtures(list -> fixtures = list);
        Wait.until(() -> fixtures != null);
        FifaScoresWidget row = new FifaScoresWidget(host, host.getSupportFragmentManager(), "football", "fifa", fixtures,
                "World Cup", cache::loadFixtures, FlagLookup::getFlagId);
        // The widget type is what the click listener receives as its second argument.
        row.setWidgetType("widget_scorecard_fifa");
        row.setFixtureClickListener((fixture, type) -> {
            tapped = fixture;
            tappedType = type;
        });
        row.setRowChangeListener(position -> list.getAdapter().notifyItemChanged(position));

        View view = show(row);
        assertEquals(2, row.viewPager.getAdapter().getCount());
        Spinner countries = view.findViewById(R.id.countriesSpinner);
        // Entry 0 is the all-countries choice; the countries follow, with France at index 3.
        assertEquals("All countries", countries.getAdapter().getItem(0));
        assertEquals("France", countries.getAdapter().getItem(3));

        long now = SystemClock.uptimeMillis();
        // A touch is dispatched before setSelection, in the way a user touches the spinner before
        // choosing.
        countries.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        countries.setSelection(3);
        // layout() runs on every poll so rebinding happens while waiting for the pager to drop to
        // one page.
        Wait.until(() -> layout() != null && row.viewPager.getAdapter().getCount() == 1);
        tap(row.viewPager);
        // The one match left, Brazil v France, opens (the section feed then shows the groups).
        assertEquals(702, tapped.getId());
        assertEquals("widget_scorecard_fifa", tappedType);
    }

    @Test
    public void testMatchRowPicksARoundByItsNumber() {
        SportsFixtureCache cache = cache("cricket-25", "cricket");
        // Round 25 and the widget type are set on the cache before loadSeriesFixtures, which
        // returns both the series and its fixtures.
        cache.setRound(25);
        cache.setWidgetType("widget_scorecard_test_match");
        cache.loadSeriesFixtures((list, s) -> {
            series = s;
            fixtures = list;
        });
        Wait.until(() -> fixtures != null);
        ScorecardWidget row = new ScorecardWidget(host, host.getSupportFragmentManager(), Row.RowType.SECTION_TEST_MATCH_WIDGET,
                "cricket", "cricket", "Test series", "widget_scorecard_test_match", fixtures, series,
                cache::loadFixtures, FlagLookup::getFlagId);
        row.setRoundChangeListener(round -> chosenRound = round);

        View view = show(row);
        Spinner rounds = view.findViewById(R.id.spinner);
        assertEquals(View.VISIBLE, rounds.getVisibility());
        // Index 2 of the round spinner reads "3rd Test".
        assertEquals("3rd Test", rounds.getAdapter().getItem(2));
        // The current round, the second, is chosen; setting it reloads nothing.
        assertEquals(1, rounds.getSelectedItemPosition());
        assertEquals(1, row.viewPager.getAdapter().getCount());
        assertEquals(0, chosenRound);

        long now = SystemClock.uptimeMillis();
        rounds.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        rounds.setSelection(2);
        Wait.until(() -> layout() != null && chosenRound != 0);
        // Choosing index 2 reports round 3: the position plus one.
        assertEquals(3, chosenRound);
    }

    @Test
    public void testMatchRowWithoutFixturesRefreshesItsCurrentRound() {
        SportsFixtureCache cache = cache("cricket-refresh", "cricket");
        cache.setRound(25);
        cache.setWidgetType("widget_scorecard_test_match");
        // Only the series is kept; the row is given null fixtures below so it opens in its error
        // state.
        cache.loadSeriesFixtures((list, s) -> series = s);
        Wait.until(() -> series != null);
        ScorecardWidget row = new ScorecardWidget(host, host.getSupportFragmentManager(), Row.RowType.SECTION_TEST_MATCH_WIDGET,
                "cricket", "cricket", "Test series", "widget_scorecard_test_match", null, series,
                cache::loadFixtures, FlagLookup::getFlagId);
        row.setRoundChangeListener(round -> chosenRound = round);

        View view = show(row);
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_error_msg).getVisibility());
        view.findViewById(R.id.textview_button_refresh).performClick();
        // The current round, the second, is fetched again.
        assertEquals(2, chosenRound);
    }

    @Test
    public void liveCricketRowPutsAustraliaFirstUnderItsSeriesCode() {
        SportsFixtureCache cache = cache("cricket", "cricket");
        // fetchFixturesJson reads the live feed rather than a round's fixtures.
        cache.fetchFixturesJson(list -> fixtures = list);
        Wait.until(() -> fixtures != null);
        // Whatever order the live feed gives, Australia's match leads.
        Collections.reverse(fixtures);
        // After the reverse the New Zealand match is first, so the row's own ordering is what the
        // checks below show.
        assertEquals("NZL", fixtures.get(0).getTeamA().getCode());
        SectionRowCricketLiveWidget row = new SectionRowCricketLiveWidget(host, host.getSupportFragmentManager(), null, "cricket", "cricket",
                fixtures, cache::fetchFixturesJson, FlagLookup::getFlagId);
        row.setWidgetType("widget_scorecard_cricket_live");

        View view = show(row);
        ViewPager pager = row.viewPager;
        assertEquals(2, pager.getAdapter().getCount());
        TextView title = view.findViewById(R.id.textview_title);
        // The title shows the series code of the current page: "Test" on page 0, "T20I" on page 1.
        assertEquals("Test", title.getText().toString());
        pager.setCurrentItem(1);
        assertEquals("T20I", title.getText().toString());
    }

    @Test
    public void originStyleRowShowsAnUpcomingMatchWithoutScores() {
        // A later round's fixtures, fetched as the section feed fetches a round chosen in a row.
        FixtureCriteria criteria = new FixtureCriteria();
        criteria.setSport("afl");
        criteria.setApiKey(app.getString(R.string.scores_apikey));
        criteria.setSeriesId(1);
        criteria.setSeasonId(2037);
        criteria.setRound(3);
        SportsApiService.getInstance().getFixtures(criteria, new FixturesCallback() {
            @Override
            public void onSuccess(List<Fixture> list, Response response) {
                fixtures = list;
            }

            @Override
            public void onError(SportsError error) {
                // An error reply throws from inside the callback.
                throw new AssertionError(error);
            }
        });
        Wait.until(() -> fixtures != null);
        Fixture upcoming = fixtures.get(0);
        assertTrue(upcoming.isPreMatch());
        // This row shows a single fixture and is given a cache loader for the same sport.
        SooScorecardWidget row = new SooScorecardWidget(host, upcoming, "widget_scorecard_soo", FlagLookup::getFlagId,
                cache("afl-upcoming", "afl")::loadFixtures);
        row.setFixtureClickListener((fixture, type) -> {
            tapped = fixture;
            tappedType = type;
        });

        View view = show(row);
        View teamA = view.findViewById(R.id.layout_team_a);
        assertEquals("ADE", ((TextView) teamA.findViewById(R.id.textview_team_name)).getText().toString());
        // An upcoming match shows "-" instead of a score.
        assertEquals("-", ((TextView) teamA.findViewById(R.id.textview_score)).getText().toString());
        // Before the match, the time view holds the venue text.
        assertEquals("Adelaide Oval", ((TextView) view.findViewById(R.id.textview_match_time)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.layout_error_msg).getVisibility());

        // A click anywhere on the row reports the fixture and the row's widget type.
        view.performClick();
        assertEquals(upcoming, tapped);
        assertEquals("widget_scorecard_soo", tappedType);
    }

    @Test
    public void aRecycledFixtureRowShowsNoScoreForAnInningsNotBatted() {
        // A finished T20I, then one under way in which India have not batted yet.
        FixtureListAdapter adapter = new FixtureListAdapter(Arrays.asList(new Gson().fromJson(
                "[{sport: cricket, matchStatus: Complete, team_A: {code: IND, score: 180, first_innings: {runs: 180, wickets: 6, overs: 20.0}},"
                + " team_B: {code: NZL, score: 176, first_innings: {runs: 176, wickets: 8, overs: 20.0}}},"
                + " {sport: cricket, matchStatus: In_Progress, team_A: {code: NZL, score: 97, first_innings: {runs: 97, wickets: 3, overs: 11.4}},"
                + " team_B: {code: IND, score: 0, first_innings: {runs: 0, overs: 0}}}]", Fixture[].class)));
        // One holder is bound to both positions, the way a recycled view is reused.
        FixtureListAdapter.FixtureViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 0);
        // A finished innings reads wickets/runs: 8/176.
        assertEquals("8/176", holder.teamBScore.getText().toString());
        adapter.onBindViewHolder(holder, 1);
        assertEquals("3/97 In Progress", holder.teamAScore.getText() + " " + holder.matchStatus.getText());
        // Team B has not batted, so its score is empty rather than the 8/176 left over from the
        // previous bind.
        assertEquals("", holder.teamBScore.getText().toString());
    }
}
