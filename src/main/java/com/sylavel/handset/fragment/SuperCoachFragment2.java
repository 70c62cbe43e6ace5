/*
 * Lists players by team from a PlayerStatsViewModel scoped to this fragment, with the fixture
 * taken from a FixtureViewModel2 scoped to the activity. onCreate registers both observers: each
 * fixture goes to the player view model's selectFixture and to the adapter, and each player list
 * goes to the adapter and hides the progress bar. The adapter is recreated with each view.
 * onViewCreated builds the list and copies in any values already held, so data that arrived while
 * no view existed is not lost. View lookups are cached and cleared with the view.
 */
package com.sylavel.handset.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.sports.model.Fixture;
import com.sylavel.handset.R;
import com.sylavel.handset.cricket.FixtureViewModel2;
import com.sylavel.handset.cricket.PlayerStatsViewModel;
import com.sylavel.handset.fragment.matchcenter.SuperCoachAdapter;
import com.sylavel.handset.view.DividerItemDecoration;

import java.util.HashMap;

/**
 * Implements UI for showing given team's super coach players.
 */
public final class SuperCoachFragment2 extends Fragment {

    /**
     * Null until the first view is created, then replaced on each new view.
     */
    private SuperCoachAdapter adapter;

    //--------------------------------------------------------------------------
    //  Helpers
    //--------------------------------------------------------------------------

    /**
     * Sets up recycler view.
     */
    private void setupRecycler() {
        // A new adapter starts empty; onViewCreated copies in the current players and fixture.
        adapter = new SuperCoachAdapter();

        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // Tells the recycler that changes to the adapter's contents do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Each view has a new RecyclerView, so it gets exactly one divider decoration.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext()));
    }

    //--------------------------------------------------------------------------
    //  Lifecycle
    //--------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_super_coach, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler();

        // A recreated view gets the values that the observers have already delivered.
        PlayerStatsViewModel viewModel = ViewModelProviders.of(this).get(PlayerStatsViewModel.class);
        // A non-null value means the players have already loaded, so the progress bar is hidden as
        // well.
        if (viewModel.getPlayersByTeam().getValue() != null) {
            adapter.setPlayers(viewModel.getPlayersByTeam().getValue());
            findCachedView(R.id.progressBar).setVisibility(View.GONE);
        }
        // The fixture result is scoped to the activity, so it is the same one the activity's other
        // fragments read.
        FixtureViewModel2 fixtureViewModel = ViewModelProviders.of(getActivity()).get(FixtureViewModel2.class);
        if (fixtureViewModel.getResult().getValue() != null
                && fixtureViewModel.getResult().getValue().getFirst() != null) {
            adapter.setFixture(fixtureViewModel.getResult().getValue().getFirst());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so it outlives view recreation and the observer is registered
        // once.
        PlayerStatsViewModel viewModel = ViewModelProviders.of(this).get(PlayerStatsViewModel.class);
        viewModel.getPlayersByTeam().observe(this, players -> {
            // Players that arrive before the view exists reach the adapter in onViewCreated.
            if (players != null && adapter != null) {
                adapter.setPlayers(players);
            }

            // The progress bar is hidden on every delivery, even a null one.
            ProgressBar progressBar = (ProgressBar) findCachedView(R.id.progressBar);
            progressBar.setVisibility(View.GONE);
        });

        FixtureViewModel2 fixtureViewModel = ViewModelProviders.of(getActivity()).get(FixtureViewModel2.class);
        fixtureViewModel.getResult().observe(this, changed -> {
            if (changed != null) {
                Fixture fixture = changed.getFirst();
                if (fixture != null) {
                    // The player view model receives each fixture that arrives, whether or not a
                    // view exists.
                    viewModel.selectFixture(fixture);

                    if (adapter != null) {
                        adapter.setFixture(fixture);
                    }
                }
            }
        });
    }

    private HashMap viewCache;
    @Override
    public void onDestroyView() {
        // The cache is cleared after the view is destroyed, so the next view looks up its own
        // views.
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns null while there is no view. A null lookup result is stored, but it reads as a miss,
     * so the next call searches again.
     */
    public View findCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(resId);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            View foundView = root.findViewById(resId);
            viewCache.put(resId, foundView);
            return foundView;
        }

        return view;
    }
}
