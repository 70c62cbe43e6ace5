/*
 * Opens the main screen the way the app does: a fresh start, the sports base URL set, onboarding
 * marked as shown, and the splash run until it starts MainActivity. Each test then drives the
 * drawer or the Sport feed and checks scores, match-centre intents and the OlympicActivity tally
 * screens against data from StandInServer.BASE_URL. Helpers tap drawer rows by title, lay views
 * out at a fixed size so RecyclerViews bind their rows, search view trees by type, and open tally
 * screens. openTally stores the screen and its list in the tallies and tally fields, which
 * tallyRow and the tests then read. AnalyticsHits starts recording at the end of setup, and tests
 * look hits up by key and value.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sylavel.api.article.views.ScorecardViewPager;
import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.service.SportsApiService;
import com.sylavel.handset.fragment.NavigationDrawerFragment;
import com.sylavel.handset.fragment.RoundPagerFragment;
import com.sylavel.handset.fragment.SectionFragment;
import com.sylavel.handset.model.NavItem;
import com.sylavel.handset.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import testsupport.AnalyticsHits;
import testsupport.Wait;

/**
 * The sports screens from the main screen: the drawer's scores item (rounds and their fixtures) and
 * the Sport feed's score row, each opening the match centre, and the drawer's Olympics,
 * Commonwealth Games and World Cup tallies; from the sports and tallies stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SportsScreensTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashScreenActivityTest.freshStart(app);
        // The sports URL must be set before the main screen is built, because the screens load
        // from it.
        SportsApiService.setBaseUrl(StandInServer.BASE_URL);
        PreferenceHelper.setOnboardingShown(app);
        // The splash is started with its default intent, and nextScreen returns the intent it uses
        // to start MainActivity.
        Intent main = SplashScreenActivityTest.nextScreen(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Idling runs the work MainActivity posted while starting, such as fragment transactions,
        // so content() and the drawer are in place.
        shadowOf(Looper.getMainLooper()).idle();
        AnalyticsHits.record();
    }

    private Fragment content() {
        // This is whichever fragment sits in the main container now; a drawer tap can swap it.
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_main_container);
    }

    /** Taps a drawer row by its title. */
    private void tapDrawerItem(String title) {
        // The drawer fragment's root view is the ExpandableListView itself, hence the cast of
        // getView().
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        ExpandableListView list = (ExpandableListView) drawer.getView();
        // Only top-level groups are searched, never child rows, and the first title that matches
        // is tapped.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            if (title.equals(((NavItem) list.getExpandableListAdapter().getGroup(g)).title)) {
                // performItemClick takes a flat list position. The group's packed position is
                // converted to it, and the two differ from g once an earlier group is expanded.
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    private static void layout(View view) {
        // Robolectric does not lay views out by itself, and without a layout a RecyclerView binds
        // no rows, so findViewHolderForAdapterPosition returns null. The 4000 px height leaves
        // room for all the rows these tests read, for example tally rows 0 to 7.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * This is a depth-first search that checks the view itself before its children and returns the
     * first match, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // For a view that is not a ViewGroup the loop condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * These fields hold the last tally screen opened, and they are replaced on each openTally
     * call.
     */
    private OlympicActivity tallies;
    private RecyclerView tally;

    /** Starts the tally screen the drawer item starts. */
    private void openTally(String title) {
        tapDrawerItem(title);
        // The drawer tap starts OlympicActivity, and its intent is taken off the main activity
        // here so a screen can be built from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OlympicActivity.class.getName(), intent.getComponent().getClassName());
        openTally(intent);
    }

    private void openTally(Intent intent) {
        tallies = Robolectric.buildActivity(OlympicActivity.class, intent).setup().get();
        tally = tallies.findViewById(R.id.list);
        // The wait ends on either outcome, a bound adapter or the empty view, so it serves both
        // the loaded tables and the missing document.
        Wait.until(() -> tally.getAdapter() != null || tallies.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    private View tallyRow(int position) {
        // The list is laid out again before every lookup because its contents change after a
        // spinner selection.
        layout(tally);
        return tally.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView fixtureList(RoundPagerFragment scores, int round) {
        for (Fragment page : scores.getChildFragmentManager().getFragments()) {
            // Pages are matched by their "round" argument rather than by index, and a page counts
            // only once its view exists; until then this returns null, which the callers poll on.
            if (((Round) page.getArguments().getSerializable("round")).getNumber() == round && page.getView() != null) {
                return page.getView().findViewById(R.id.list);
            }
        }
        return null;
    }

    @Test
    public void scoresItemOpensOnTheCurrentRoundAndAFixtureOpensItsMatch() {
        tapDrawerItem("AFL scores");
        RoundPagerFragment scores = (RoundPagerFragment) content();
        ViewPager pager = scores.getView().findViewById(R.id.pager);
        // The adapter is set only once the rounds have loaded.
        Wait.until(() -> pager.getAdapter() != null);
        layout(pager);

        // Round 2 holds the first match not yet finished.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Round 2", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // The page-name hit names the round that was opened on.
        assertNotNull(AnalyticsHits.with("pageName", "scores|live_scores_afl_round_2"));

        // Both the page and its adapter can arrive late, so the wait polls for both before the
        // list is used.
        Wait.until(() -> fixtureList(scores, 2) != null && fixtureList(scores, 2).getAdapter() != null);
        RecyclerView list = fixtureList(scores, 2);
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        // In start order: the two matches in play.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("RIC", text(first, R.id.teamA));
        assertEquals("ADE", text(first, R.id.teamB));
        assertEquals("COL", text(second, R.id.teamA));
        // Matches over or under way show their scores and state, not a kick-off time.
        assertEquals("88 60 In Progress", text(first, R.id.teamAScore) + " " + text(first, R.id.teamBScore) + " " + text(first, R.id.match_status));
        assertEquals("44 51 In Progress", text(second, R.id.teamAScore) + " " + text(second, R.id.teamBScore) + " " + text(second, R.id.match_status));
        // Collingwood's flag is checked through the resource the drawable was made from.
        assertEquals(R.drawable.flag_afl_collingwood,
                shadowOf(((ImageView) second.findViewById(R.id.flag_teamA)).getDrawable()).getCreatedFromResId());

        // The second row is COL's match, so its fixture id 103 is what the intent should carry.
        second.performClick();
        Intent match = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchCenterActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("103", match.getStringExtra("extra_fixture_id"));
        assertEquals("afl", match.getStringExtra("extra_sport"));
        AnalyticsHits.with("pev2", "AMACTION:afllivescores.match.tapped");
    }

    @Test
    public void sportFeedShowsTheRoundsLiveMatchInItsScoreRowAndATapOpensIt() {
        // The home screen's Sport tab.
        ViewPager sections = content().getView().findViewById(R.id.viewpager_sections);
        // Tabs are counted up from 0 until one is titled "Sport".
        int tab = 0;
        while (!"Sport".contentEquals(sections.getAdapter().getPageTitle(tab))) {
            tab++;
        }
        sections.setCurrentItem(tab);
        // Once the Sport tab is current, FragmentPagerAdapter's instantiateItem returns the
        // fragment already added for that position rather than making a new one.
        SectionFragment sport = (SectionFragment) ((FragmentPagerAdapter) sections.getAdapter()).instantiateItem(sections, tab);
        RecyclerView rows = sport.getView().findViewById(R.id.section_recycler);
        Wait.until(() -> rows.getAdapter() != null);
        layout(rows);

        View scoreRow = null;
        // The loop stops at the first row titled "AFL scores"; rows with no title view are
        // skipped.
        for (int i = 0; i < rows.getAdapter().getItemCount() && scoreRow == null; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            TextView title = row.findViewById(R.id.textview_title);
            if (title != null && "AFL scores".contentEquals(title.getText())) {
                scoreRow = row;
            }
        }
        assertNotNull(scoreRow);
        ScorecardViewPager pager = find(scoreRow, ScorecardViewPager.class);
        // The current round's two matches, on the first in progress.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // A tap on the card (the pager sees it on its way to the card's button).
        long now = SystemClock.uptimeMillis();
        // The events go straight to onInterceptTouchEvent: a down, then an up 50 ms later at the
        // same point, which is a tap with no movement.
        pager.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.onInterceptTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        Intent match = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchCenterActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("104", match.getStringExtra("extra_fixture_id"));
        assertEquals("afl", match.getStringExtra("extra_sport"));
        // The default passed is true, so reading false shows the extra was present and set to
        // false.
        assertEquals(false, match.getBooleanExtra("extra_isSOO", true));
    }

    @Test
    public void olympicMedalTableListsNationsByRank() {
        openTally("Medal tally");

        assertEquals("Medal tally", tallies.getTitle().toString());
        // The medal tally has no sport filter, so its spinner stays hidden.
        assertEquals(View.GONE, tallies.findViewById(R.id.spinner).getVisibility());
        // A header, then the six nations: equal medal counts share a rank.
        assertEquals(7, tally.getAdapter().getItemCount());
        List<String> nations = new ArrayList<>();
        List<String> ranks = new ArrayList<>();
        // Position 0 is the header, so the nations are rows 1 to 6.
        for (int i = 1; i < 7; i++) {
            nations.add(text(tallyRow(i), R.id.country));
            ranks.add(text(tallyRow(i), R.id.no));
        }
        assertEquals(Arrays.asList("USA", "CHN", "GBR", "JPN", "AUS", "FRA"), nations);
        // AUS and FRA have equal medal counts and both show rank 5.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "5"), ranks);
        View top = tallyRow(1);
        assertEquals("24", text(top, R.id.gold));
        assertEquals("73", text(top, R.id.total));
    }

    @Test
    public void commonwealthScheduleShowsTheChosenSportsEvents() {
        openTally("Commonwealth Games schedule");
        Spinner sports = tallies.findViewById(R.id.spinner);
        Wait.until(() -> sports.getAdapter() != null);
        assertEquals(View.VISIBLE, sports.getVisibility());
        // Position 1 of the sports spinner is Netball.
        assertEquals("Netball", sports.getAdapter().getItem(1));

        sports.setSelection(1);
        // The count is checked first so that tallyRow is never called on an empty list while the
        // selected sport's events load.
        Wait.until(() -> tally.getAdapter().getItemCount() > 0 && "Women's Bronze Medal Match".equals(text(tallyRow(0), R.id.name)));
        assertEquals(2, tally.getAdapter().getItemCount());
        // The event time shows as day, month and 12-hour clock.
        assertEquals("2 Aug 2:00 PM", text(tallyRow(0), R.id.time));
        assertEquals("Women's Gold Medal Match", text(tallyRow(1), R.id.name));

        // A sport with no events yet shows the empty view instead.
        sports.setSelection(2);
        Wait.until(() -> tallies.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tally.getVisibility());
    }

    @Test
    public void fifaStandingsGroupTheTeamsByPoints() {
        openTally("World Cup groups");

        // Eight groups of four, each under its header.
        assertEquals(40, tally.getAdapter().getItemCount());
        assertEquals("GROUP A", text(tallyRow(0), R.id.group));
        assertEquals("GROUP B", text(tallyRow(5), R.id.group));
        // Row 1 is the first team under the GROUP A header.
        View leader = tallyRow(1);
        assertEquals("1", text(leader, R.id.no));
        assertEquals("RUS", text(leader, R.id.country));
        assertEquals("2", text(leader, R.id.w));
        assertEquals("8", text(leader, R.id.gf));
        assertEquals("6", text(leader, R.id.pts));
        // Level on points with Uruguay, ahead on goal difference.
        assertEquals("URU", text(tallyRow(2), R.id.country));
        // Portugal and Spain drew and are level on everything: they keep their listed order.
        assertEquals("POR", text(tallyRow(6), R.id.country));
        assertEquals("ESP", text(tallyRow(7), R.id.country));
        assertEquals("1", text(tallyRow(7), R.id.d));
    }

    @Test
    public void aMissingDocumentShowsTheEmptyView() {
        // The intent is built directly with a document address that the server does not serve,
        // skipping the drawer.
        openTally(OlympicActivity.createIntent(activity, "Olympics", "olympics", StandInServer.BASE_URL + "tallies/olympics/results.json"));

        Wait.until(() -> tallies.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tally.getVisibility());
        // On failure the adapter is never set, so the list has nothing bound.
        assertNull(tally.getAdapter());
    }
}
