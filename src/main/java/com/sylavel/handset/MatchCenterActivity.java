package com.sylavel.handset;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sylavel.api.sports.flags.FlagLookup;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.handset.cricket.FixtureViewModel2;
import com.sylavel.handset.cricket.FixtureViewModelFactory;
import com.sylavel.handset.fragment.CricketPrematchFragment;
import com.sylavel.handset.fragment.CricketScorecardFragment;
import com.sylavel.handset.fragment.HeadToHeadFragment;
import com.sylavel.handset.fragment.PlayByPlayFragment;
import com.sylavel.handset.fragment.PlayerStatsFragment;
import com.sylavel.handset.fragment.ScorecardFragment;
import com.sylavel.handset.fragment.ScoringSummaryFragment;
import com.sylavel.handset.fragment.SuperCoachFragment;
import com.sylavel.handset.fragment.TeamLineupsFragment;
import com.sylavel.handset.fragment.TeamStatsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The match centre of one fixture, opened from the score rows and fixture lists with the fixture
 * id, the sport and whether it is a State of Origin match. The activity's FixtureViewModel2 loads
 * the fixture once for every page; the score header sits above pages that follow the sport:
 * cricket shows pre-match, scorecard and ball-by-ball, the football codes their summary, stats,
 * lineups, head-to-head and SuperCoach.
 */
public class MatchCenterActivity extends BaseStatusBarActivity {

    public static final String EXTRA_FIXTURE_ID = "extra_fixture_id";
    public static final String EXTRA_SPORT = "extra_sport";
    public static final String EXTRA_IS_SOO = "extra_isSOO";

    private boolean isSoo;
    private int teamAFlag;
    private int teamBFlag;

    public boolean isSoo() {
        return isSoo;
    }

    public int getTeamAFlag() {
        return teamAFlag;
    }

    public int getTeamBFlag() {
        return teamBFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_center);
        isSoo = getIntent().getBooleanExtra(EXTRA_IS_SOO, false);
        String sport = getIntent().getStringExtra(EXTRA_SPORT);
        FixtureViewModel2 viewModel = ViewModelProviders.of(this, new FixtureViewModelFactory(
                getIntent().getStringExtra(EXTRA_FIXTURE_ID), sport, getString(R.string.scores_apikey)))
                .get(FixtureViewModel2.class);
        viewModel.getResult().observe(this, result -> {
            ViewPager pager = findViewById(R.id.matchCenterPager);
            if (result.getFirst() != null && pager.getAdapter() == null) {
                showFixture(result.getFirst(), pager);
            }
            findViewById(R.id.matchCenterProgress).setVisibility(View.GONE);
            findViewById(R.id.matchCenterError).setVisibility(result.getFirst() == null ? View.VISIBLE : View.GONE);
        });
    }

    private void showFixture(Fixture fixture, ViewPager pager) {
        setTitle(fixture.getMatchName());
        String sport = fixture.getSport();
        teamAFlag = FlagLookup.getFlagId(sport, fixture.getTeamA().getCode());
        teamBFlag = FlagLookup.getFlagId(sport, fixture.getTeamB().getCode());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.matchCenterHeader, ScorecardFragment.newInstance(fixture, FlagLookup::getFlagId, false))
                .commit();

        Pages pages = new Pages(getSupportFragmentManager());
        if ("cricket".equals(sport)) {
            pages.add(R.string.match_centre_prematch, new CricketPrematchFragment());
            pages.add(R.string.match_centre_scorecard, new CricketScorecardFragment());
            pages.add(R.string.match_centre_ball_by_ball, PlayByPlayFragment.companion.newInstance(sport, fixture.getMatchId()));
        } else {
            pages.add(R.string.score_summary, ScoringSummaryFragment.Companion.newInstance(fixture));
            pages.add(R.string.team_stats, TeamStatsFragment.Companion.newInstance(fixture, isSoo, false));
            pages.add(R.string.player_stats, PlayerStatsFragment.Companion.newInstance(fixture));
            pages.add(R.string.match_center_team_lineups_title, TeamLineupsFragment.Companion.newInstance(false));
            pages.add(R.string.match_centre_head_to_head, HeadToHeadFragment.companion.newInstance(false));
            pages.add(R.string.supercoach, SuperCoachFragment.Factory.newInstance(false, sport, fixture.isPreMatch(), fixture.getMatchId()));
        }
        pager.setAdapter(pages);
        ((TabLayout) findViewById(R.id.matchCenterTabs)).setupWithViewPager(pager);
    }

    /**
     * The match centre's pages, each with its title.
     */
    private class Pages extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<CharSequence> titles = new ArrayList<>();

        Pages(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        void add(int title, Fragment fragment) {
            titles.add(getString(title));
            fragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
