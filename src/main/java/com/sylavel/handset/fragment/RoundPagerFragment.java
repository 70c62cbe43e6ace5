/*
 * Shows the rounds of a series as swipeable pages with a tab strip, opening on the series' current
 * round. Loading is a chain of requests: onCreateView asks for the series, seriesListener stores
 * it and asks for its rounds, and roundsListener builds the RoundPagerAdapter, selects the start
 * page and links the tab strip. currentRound carries the selected page across recreation through
 * the saved state. Each page selection is reported to analytics under a name built from the path
 * and the round name.
 */
package com.sylavel.handset.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.api.sports.callbacks.FixtureCriteria;
import com.sylavel.api.sports.callbacks.RoundsCallback;
import com.sylavel.api.sports.callbacks.SeriesCallback;
import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.service.SportsApiService;
import com.sylavel.api.sports.service.SportsError;
import com.sylavel.handset.R;
import com.sylavel.handset.fragment.matchcenter.RoundPagerAdapter;
import com.sylavel.handset.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class RoundPagerFragment extends Fragment {

    ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private Series series;
    private String endPoint;
    private String path;
    /**
     * -1 means no page has been chosen yet; onCreate replaces it with a saved page, or it takes
     * the current round when the rounds arrive.
     */
    private int currentRound = -1;

    private PagerAdapter createAdapter(String endPoint, String path, Series series, List<Round> rounds) {
        return new RoundPagerAdapter(getChildFragmentManager(), endPoint, path, series, rounds);
    }

    public static RoundPagerFragment newInstance(String endPoint, String path) {
        RoundPagerFragment fragment = new RoundPagerFragment();
        Bundle args = new Bundle();
        args.putString("end_point", endPoint);
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadRounds(String endPoint, String path, Series series) {

        SportsApiService apiService = SportsApiService.Companion.getInstance();
        FixtureCriteria fixtureCriteria = new FixtureCriteria();
        fixtureCriteria.setSport(endPoint);
        fixtureCriteria.setApiKey(getString(R.string.scores_apikey));
        fixtureCriteria.setPath(path);
        fixtureCriteria.setSeriesId(series.getId());
        fixtureCriteria.setSeasonId(series.getCurrentSeason().getId());
        apiService.getRounds(fixtureCriteria, roundsListener);
    }

    private void loadSeries(String endPoint, String path) {
        SportsApiService apiService = SportsApiService.Companion.getInstance();
        FixtureCriteria fixtureCriteria = new FixtureCriteria();
        fixtureCriteria.setSport(endPoint);
        fixtureCriteria.setApiKey(getString(R.string.scores_apikey));
        fixtureCriteria.setPath(path);
        // The series request carries a fixed series id of 1 and no season or round.
        fixtureCriteria.setSeriesId(1);
        apiService.getSeries(fixtureCriteria, seriesListener);

    }

    SeriesCallback seriesListener = new SeriesCallback() {
        @Override
        public void onSuccess(Series series, Response response) {
            // A reply that arrives after the user has left is dropped: the fragment has no context.
            if (!isAdded()) return;
            if (series != null) {
                RoundPagerFragment.this.series = series;
                // Rounds are requested with the stored series, whose current season must be
                // present.
                loadRounds(endPoint, path, RoundPagerFragment.this.series);
            }
        }

        @Override
        public void onError(SportsError result, String errorMessage) {
            if (!isAdded()) return;
            Toast.makeText(getActivity(), getString(R.string.scores_error), Toast.LENGTH_SHORT).show();
        }
    };

    RoundsCallback roundsListener = new RoundsCallback() {
        @Override
        public void onError(SportsError result, String errorMessage) {
            if (!isAdded()) return;
            Toast.makeText(getActivity(), getString(R.string.scores_error), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(List<Round> rounds, Response response) {
            if (!isAdded()) return;
            if (rounds != null) {
                viewPager.setAdapter(createAdapter(endPoint, path, series, (ArrayList<Round>) rounds));
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    // Only onPageSelected does work: it records an analytics view for the round at that
                    // position.
                    @Override
                    public void onPageSelected(int position) {
                        trackRoundView(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                if (currentRound == -1) {
                    // The current round number is turned into a zero-based page index, so a
                    // current round of 5 opens page 4.
                    currentRound = series.getCurrentSeason().getCurrentRoundNumber() - 1;
                }
                // ViewPager only reports onPageSelected when the page changes, and a new adapter
                // starts on page 0. Selecting page 0 therefore triggers no callback, so the view
                // is tracked here instead.
                if (currentRound == 0) {
                    trackRoundView(0);
                }

                viewPager.setCurrentItem(currentRound);
                tabStrip.setViewPager(viewPager);
                // The colors are ARGB: a white strip with black text for both normal and selected
                // tabs.
                tabStrip.setBackgroundColor(0xFFFFFFFF);
                tabStrip.setTextColor(0xFF000000);
                tabStrip.setSelectedTextColor(0xFF000000);

            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_sports_type, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);

        // The series request is sent each time the view is created, and the listeners fill the
        // pager found above.
        loadSeries(endPoint, path);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A saved page replaces the -1 default, so the current-round lookup is skipped after
            // recreation.
            currentRound = savedInstanceState.getInt("current_round");
        }
        if (getArguments() != null) {
            endPoint = getArguments().getString("end_point");
            path = getArguments().getString("path");
        }
    }

    private void trackRoundView(int position) {
        // The position indexes the rounds of the series' current season. Spaces in the round name
        // become underscores and the result is lowercased, so path league and round Round 3 give
        // scores|live_scores_league_round_3.
        final String section = "scores|live_scores_" + RoundPagerFragment.this.path + "_" + series.getCurrentSeason().getRounds().get(position).getName().replaceAll(" ", "_").toLowerCase();
        // The event is sent with brand and site names taken from string resources; requireContext
        // throws if the fragment is detached.
        AnalyticsTracker.getInstance().trackCustomState(requireContext(), requireContext().getString(R.string.analytics_brand_name), requireContext().getString(R.string.analytics_site_name), section, null);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate.
        outState.putInt("current_round", viewPager.getCurrentItem());
    }
}
