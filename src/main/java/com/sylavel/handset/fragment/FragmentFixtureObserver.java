/*
 * Does the same job as the activity-side observer for a HeadToHeadFragment nested in another
 * fragment, but reads FixtureViewModel's fixture result instead. When a pair arrives with a
 * non-null first element, the fixture goes to the fragment's adapter if it has been built, and
 * always to the detail model's loadFixture. The last step runs on every call, null or not: all of
 * the fragment's observers on that result are removed, making the observer one-shot.
 */
package com.sylavel.handset.fragment;

import androidx.lifecycle.Observer;

import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.service.SportsError;
import com.sylavel.handset.cricket.FixtureViewModel;
import com.sylavel.handset.fragment.matchcenter.HeadToHeadViewAdapter;

import kotlin.Pair;

final class FragmentFixtureObserver<T> implements Observer<Pair<? extends Fixture, ? extends SportsError>> {

            FragmentFixtureObserver(FixtureViewModel fixtureViewModel, HeadToHeadFragment fragment) {
                this.fixtureViewModel = fixtureViewModel;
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

                fixtureViewModel.getFixtureResult().removeObservers(fragment);
            }

            final FixtureViewModel fixtureViewModel;
            final HeadToHeadFragment fragment;
        }
