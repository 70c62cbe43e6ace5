/*
 * Reacts to the host activity's fixture result on behalf of a TeamLineupsFragment. A fixture is
 * handed to the lineups adapter, then the fragment's match model loads the match. That match is
 * bound to the fragment before the progress bar is hidden. Only the first emission is handled,
 * since afterwards every observer the fragment holds on that result is removed.
 */
package com.sylavel.handset.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Match;
import com.sylavel.api.sports.service.SportsError;
import com.sylavel.handset.R;
import com.sylavel.handset.cricket.FixtureViewModel2;
import com.sylavel.handset.fragment.matchcenter.LineupsAdapter;

import kotlin.Pair;

final class MatchLineupObserver<T> implements Observer<Pair<? extends Fixture, ? extends SportsError>> {
    final FixtureViewModel2 viewModel;
    final TeamLineupsFragment fragment;

    MatchLineupObserver(FixtureViewModel2 viewModel, TeamLineupsFragment fragment) {
        this.viewModel = viewModel;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Pair<? extends Fixture, ? extends SportsError> it) {
        if (it != null) {
            Fixture fixture = (Fixture) it.getFirst();
            if (fixture != null) {
                LineupsAdapter adapter = TeamLineupsFragment.getAdapter(this.fragment);
                // The adapter stays null until the fragment's setupRecycler has run.
                if (adapter != null) {
                    adapter.setFixture(fixture);
                }

                TeamLineupsFragment.getModel(this.fragment).loadMatch(fixture).observe(this.fragment, new Observer<Match>() {

                    @Override
                    public final void onChanged(Match match) {
                        TeamLineupsFragment.updateMatch(fragment, match);
                        ProgressBar progressBar = (ProgressBar) fragment.findCachedView(R.id.progressBarTeamLineups);
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }

        // This is also reached when the pair or the fixture is null, so that emission still ends
        // the observation.
        viewModel.getResult().removeObservers(this.fragment);
    }
}
