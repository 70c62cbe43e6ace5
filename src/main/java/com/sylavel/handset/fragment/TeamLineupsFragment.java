/*
 * Shows the team lineups for a fixture in a list. The fixture comes from one of two shared view
 * models, picked by the is_from_fragment argument, through FixtureLineupObserver or
 * MatchLineupObserver. Those observers reach the private adapter and match model through the
 * static accessors at the end, and call updateMatch when the full match arrives. onCreate must run
 * before onViewCreated because it obtains the activity-scoped FixtureMatchViewModel that then
 * receives the API key. Views are looked up through a per-id cache that is emptied when the view
 * is destroyed.
 */
package com.sylavel.handset.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.sports.model.Match;
import com.sylavel.api.sports.model.Player;
import com.sylavel.api.sports.model.Team;
import com.sylavel.handset.R;
import com.sylavel.handset.cricket.FixtureMatchViewModel;
import com.sylavel.handset.cricket.FixtureViewModel;
import com.sylavel.handset.cricket.FixtureViewModel2;
import com.sylavel.handset.fragment.matchcenter.LineupsAdapter;

import java.util.HashMap;
import java.util.List;

public final class TeamLineupsFragment extends Fragment {
    private Boolean isFromFragment;

    private FixtureMatchViewModel model;
    private LineupsAdapter adapter;

    public static final class Factory {
        private Factory() {
        }

        /**
         * Callers reach this through the static Companion field, because the Factory constructor
         * is private.
         */
        public final TeamLineupsFragment newInstance(boolean isFromFragment) {
            TeamLineupsFragment fragment = new TeamLineupsFragment();
            Bundle args = new Bundle();
            args.putBoolean("is_from_fragment", isFromFragment);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Whether team A has a player list decides the outcome. If it does, the match goes to the
     * adapter and the message is hidden. If the match, team A or its players are null, the message
     * view is shown instead.
     */
    private void bindMatch(Match match) {
        List<Player> players = null;
        if (match != null) {
            Team teamA = match.getTeamA();
            if (teamA != null) {
                players = teamA.getPlayers();
            }
        }
        if (players != null) {
            if (adapter != null) {
                adapter.setMatch(match);
            }
            View textViewMessage = findCachedView(R.id.textViewMessage);
            if (textViewMessage != null) {
                textViewMessage.setVisibility(View.GONE);
            }
        } else {
            View textViewMessage = findCachedView(R.id.textViewMessage);
            textViewMessage.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_team_lineups, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        // Missing arguments count as false, which selects the activity's view model.
        isFromFragment = args != null ? args.getBoolean("is_from_fragment") : false;

        // true takes FixtureViewModel from the provider for getParentFragment(); false takes FixtureViewModel2
        // from the host activity. Both pass their API key on to model.
        if (isFromFragment) {
            FixtureViewModel viewModel = ViewModelProviders.of(getParentFragment()).get(FixtureViewModel.class);
            // model is assigned in onCreate, which must have run before this.
            model.setApiKey(viewModel.getApiKey());

            // The observer is registered before setupRecycler creates the adapter, and it accepts
            // a null adapter.
            viewModel.getFixtureResult().observe(this, new FixtureLineupObserver(viewModel, this));
        } else {
            FragmentActivity activity = getActivity();
            FixtureViewModel2 viewModel = ViewModelProviders.of(activity).get(FixtureViewModel2.class);
            model.setApiKey(viewModel.getApiKey());
            viewModel.getResult().observe(this, new MatchLineupObserver(viewModel, this));
        }
        setupRecycler();

    }

    private void setupRecycler() {
        adapter = new LineupsAdapter();
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerViewTeamLineups);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            // setHasFixedSize tells the list that its own size does not depend on the adapter
            // contents.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        // The match model is scoped to the activity, so fragments of the same activity share one
        // instance.
        this.model = ViewModelProviders.of(activity).get(FixtureMatchViewModel.class);
    }

    // Views looked up in the root view, keyed by id
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache stops views of the destroyed hierarchy from being returned after a
        // new view is created.
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) viewCache.clear();
    }

    /**
     * Returns the cached view for an id, or finds it in the current root view and caches it;
     * returns null when there is no root view. A lookup that finds nothing stores null, so the
     * next call searches again.
     */
    public View findCachedView(int id) {
        if (viewCache == null)
            viewCache = new HashMap();

        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null)
                return null;

            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    public static final TeamLineupsFragment.Factory Companion = new TeamLineupsFragment.Factory();
    /**
     * These static accessors let the observer classes read the adapter and model, and bind a
     * match, without access to private members.
     */
    public static final LineupsAdapter getAdapter(TeamLineupsFragment fragment) {
        return fragment.adapter;
    }
    public static final void updateMatch(TeamLineupsFragment fragment, Match match) {
        fragment.bindMatch(match);
    }

    public static final FixtureMatchViewModel getModel(TeamLineupsFragment fragment) {
        return fragment.model;
    }

}
