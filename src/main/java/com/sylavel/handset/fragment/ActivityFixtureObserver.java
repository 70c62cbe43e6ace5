/*
 * Forwards the first fixture delivered by FixtureViewModel2's result to a HeadToHeadFragment, then
 * stops listening. A non-null fixture goes to the fragment's adapter, when one exists, and always
 * to its detail model's loadFixture. A null pair or a null fixture is skipped. Either way the
 * observer then removes every observer the fragment registered on that result, so each
 * registration acts on at most one delivery.
 */
package com.sylavel.handset.fragment;

import androidx.lifecycle.Observer;

import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.service.SportsError;
import com.sylavel.handset.cricket.FixtureViewModel2;
import com.sylavel.handset.fragment.matchcenter.HeadToHeadViewAdapter;

import kotlin.Pair;

final class ActivityFixtureObserver<T> implements Observer<Pair<? extends Fixture, ? extends SportsError>> {

            ActivityFixtureObserver(FixtureViewModel2 viewModel, HeadToHeadFragment fragment) {
                this.viewModel = viewModel;
                this.fragment = fragment;
            }

            @Override
            public final void onChanged(Pair<? extends Fixture, ? extends SportsError> pair) {
                if (pair != null) {
                    Fixture fixture = pair.getFirst();
                    if (fixture != null) {
                        HeadToHeadViewAdapter adapter = HeadToHeadFragment.getAdapter(fragment);
                        if (adapter != null) {
                            adapter.setFixture(fixture);
                        }

                        HeadToHeadFragment.getModel(fragment).loadFixture(fixture);
                    }
                }

                viewModel.getResult().removeObservers(fragment);
            }

            final FixtureViewModel2 viewModel;
            final HeadToHeadFragment fragment;
        }
