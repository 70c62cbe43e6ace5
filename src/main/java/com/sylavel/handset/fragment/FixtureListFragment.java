/*
 * Lists the fixtures of one round of a series, sorted by start date. The endpoint, path, series
 * and round arrive as arguments that onCreate reads. onViewCreated wires up the views and sends
 * the first request, and a pull-down refresh repeats it. Replies reach fixturesListener, which
 * keeps only fixtures with a match id, sorts and shows them, and in either outcome ends the
 * loading state so the refresh gesture becomes usable.
 */
package com.sylavel.handset.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylavel.api.sports.callbacks.FixtureCriteria;
import com.sylavel.api.sports.callbacks.FixturesCallback;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.service.SportsApiService;
import com.sylavel.api.sports.service.SportsError;
import com.sylavel.handset.R;
import com.sylavel.handset.fragment.matchcenter.FixtureListAdapter;
import com.sylavel.handset.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

/**
 * A fragment representing a list of Items.
 */
public class FixtureListFragment extends Fragment {

    private Series series;
    private Round round;
    private String endPoint;
    private String path;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    private List<Fixture> fixtures;

    /**
     * Orders fixtures by original start date, earliest first; when either date is missing the pair
     * compares as equal. The millisecond difference is mapped to -1, 0 or 1 rather than cast to
     * int, so a gap longer than about 24.8 days, which exceeds the int range in milliseconds,
     * still compares correctly.
     */
    private static int compareByStartDate(Fixture lhs, Fixture rhs) {
        final Date lhsDate = lhs.getOriginalMatchStartDate();
        final Date rhsDate = rhs.getOriginalMatchStartDate();

        if (lhsDate != null && rhsDate != null) {
            final long time = lhsDate.getTime() - rhsDate.getTime();
            if (time < 0) return -1;
            if (time > 0) return 1;
        }
        return 0;
    }

    /**
     * Argument keys must match the lookups in onCreate below. The Strings go in through putSerializable
     * but are still String objects, so getString finds them.
     */
    public static FixtureListFragment newInstance(String endPoint, String path, Series series,
            Round round) {
        FixtureListFragment fragment = new FixtureListFragment();
        Bundle args = new Bundle();
        args.putSerializable("end_point", endPoint);
        args.putSerializable("path", path);
        args.putSerializable("series", series);
        args.putSerializable("round", round);
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshFixtures() {
        // A refresh only runs once both a series and a round are known; otherwise the gesture does
        // nothing.
        if (series != null && round != null) {
            fetchFixtures(endPoint, path, series, round);
        }
    }

    private void showFixtures(List<Fixture> fixtures) {

        // The list passed in is sorted in place, then kept in fixtures and given to a new adapter.
        Collections.sort(fixtures, (lhs, rhs) -> compareByStartDate(lhs, rhs));

        this.fixtures = fixtures;
        recyclerView.setAdapter(new FixtureListAdapter(fixtures));
    }

    private void setLoading(boolean loading) {
        // While loading, the progress bar is shown above the list and pull-to-refresh is disabled.
        // When loading ends, the refresh gesture is enabled again and any running refresh spinner
        // is stopped.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            progressBar.bringToFront();
        }
        refreshLayout.setEnabled(!loading);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }


    /**
     * Builds the request from the sport endpoint, the API key resource, the path, the series id,
     * the id of the series' current season and the round number, so the series must have a current
     * season. The reply goes to fixturesListener.
     */
    private void fetchFixtures(String endPoint, String path, Series series, Round round) {

        SportsApiService apiService = SportsApiService.Companion.getInstance();
        FixtureCriteria fixtureCriteria = new FixtureCriteria();
        fixtureCriteria.setSport(endPoint);
        fixtureCriteria.setApiKey(getString(R.string.scores_apikey));
        fixtureCriteria.setPath(path);
        fixtureCriteria.setSeriesId(series.getId());
        fixtureCriteria.setSeasonId(series.getCurrentSeason().getId());
        fixtureCriteria.setRound(round.getNumber());
        apiService.getFixtures(fixtureCriteria, fixturesListener);
    }

    FixturesCallback fixturesListener = new FixturesCallback() {
        @Override
        public void onError(SportsError result) {
            // The toast needs a context, so it is skipped when the fragment is detached; loading
            // is still turned off.
            if (isAdded()) {
                Toast.makeText(getActivity(), getString(R.string.scores_error), Toast.LENGTH_SHORT).show();
            }
            setLoading(false);
        }

        @Override
        public void onSuccess(List<Fixture> sortedFixtures, Response response) {
            // A null list leaves the current content unchanged.
            if (sortedFixtures != null) {
                List<Fixture> filteredFixtures = new ArrayList<>();
                for (Fixture fixture : sortedFixtures) { // get rid of fixtures that do not have match details associated
                    if (fixture.getMatchId() != null) {
                        filteredFixtures.add(fixture);
                    }
                }
                // When isAdded() is false nothing is shown, but loading is still cleared below.
                if (isAdded()) {
                    showFixtures(filteredFixtures);
                }
            }

            setLoading(false);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sports_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = (ProgressBar) view.findViewById(R.id.loading);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_pulldown);
        // Pull-to-refresh starts disabled; setLoading enables it after the first reply.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(() -> refreshFixtures());
        // The list view id comes from the com.sylavel.coraltalk R class rather than this module's
        // R.
        recyclerView = (RecyclerView) view.findViewById(com.sylavel.coraltalk.R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        fetchFixtures(endPoint, path, series, round);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            endPoint = getArguments().getString("end_point");
            path = getArguments().getString("path");
            series = (Series) getArguments().getSerializable("series");
            round = (Round) getArguments().getSerializable("round");
        }
    }

}
