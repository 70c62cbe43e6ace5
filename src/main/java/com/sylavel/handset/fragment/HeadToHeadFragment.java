/*
 * Displays head-to-head data for one fixture in a RecyclerView fed by a FixtureDetailViewModel
 * shared at activity scope. onCreate obtains that model, and onViewCreated must follow it because
 * it copies an API key into the model and attaches observers. The is_from_fragment argument picks
 * the fixture source: the parent fragment's FixtureViewModel or the activity's FixtureViewModel2.
 * Each is watched by a one-shot observer that pushes the fixture into the adapter and calls
 * loadFixture. The model's head-to-head, recent-fixture, ladder-team and load-state streams then
 * fill the adapter and toggle the progress and message views, looked up through a per-view cache.
 */
package com.sylavel.handset.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.HeadToHead;
import com.sylavel.api.sports.model.Team;
import com.sylavel.handset.R;
import com.sylavel.handset.cricket.FixtureDetailViewModel;
import com.sylavel.handset.cricket.FixtureViewModel;
import com.sylavel.handset.cricket.FixtureViewModel2;
import com.sylavel.handset.fragment.matchcenter.HeadToHeadViewAdapter;
import com.sylavel.handset.view.DividerItemDecoration;

import java.util.HashMap;
import java.util.List;

public final class HeadToHeadFragment extends Fragment {

            /**
             * Boxed flag read from the arguments in onViewCreated; missing arguments leave it
             * false, which selects the activity-scoped source.
             */
            private Boolean isFromFragment;
            private HeadToHeadViewAdapter adapter;
            private FixtureDetailViewModel model;
            private String matchId;
            private String sport;

            /**
             * Builds the adapter with the application context; it runs after the observers are
             * attached, which is why every observer callback checks the adapter for null.
             */
            private void setupRecycler() {
                Context context;
                context = getContext();
                Context applicationContext = context.getApplicationContext();
                adapter = new HeadToHeadViewAdapter(applicationContext);
                RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerViewHeadToHead);
                if (recyclerView != null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(adapter);
                    recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext()));
                }
            }

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                return inflater.inflate(R.layout.fragment_headtohead, container, false);
            }

            public final void setMatchId(String matchId) {
                this.matchId = matchId;
            }

            public final void setSport(String sport) {
                this.sport = sport;
            }

            /**
             * Called from onDestroyView so that views of a destroyed hierarchy are not returned
             * once the fragment builds a new one.
             */
            public void clearViewCache() {
                if (cachedViews != null) {
                    cachedViews.clear();
                }
            }

            @Override
            public void onViewCreated(View view, Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);
                boolean fromFragment = false;
                Bundle arguments = getArguments();

                if (arguments != null) {
                    // Reads the key written by Companion.newInstance; getBoolean gives false when
                    // the key is absent.
                    fromFragment = arguments.getBoolean("is_from_fragment");
                }
                this.isFromFragment = Boolean.valueOf(fromFragment);
                Boolean bool;
                bool = isFromFragment;
                if (bool) {
                    FixtureViewModel fixtureViewModel;
                    Fragment parentFragment;

                    parentFragment = getParentFragment();
                    // Using the parent fragment as the scope gives this fragment the same
                    // FixtureViewModel instance its parent obtains from that scope.
                    fixtureViewModel = ViewModelProviders.of(parentFragment).get(FixtureViewModel.class);
                    model.setApiKey(fixtureViewModel.getApiKey());
                    // The fixture observers are bound to the fragment itself rather than to its
                    // view lifecycle, and each clears the fragment's observers on that result
                    // after its first delivery.
                    fixtureViewModel.getFixtureResult().observe(this, new FragmentFixtureObserver(fixtureViewModel, this));
                } else {
                    FixtureViewModel2 fixtureViewModel2;
                    FragmentActivity activity;

                    activity = getActivity();
                    fixtureViewModel2 = ViewModelProviders.of(activity).get(FixtureViewModel2.class);
                    model.setApiKey(fixtureViewModel2.getApiKey());
                    fixtureViewModel2.getResult().observe(this, new ActivityFixtureObserver(fixtureViewModel2, this));
                }
                // The model's streams are bound to the view lifecycle, so they stop when the view
                // is destroyed and are attached again with the next view.
                model.getHeadToHead().observe(getViewLifecycleOwner(), new Observer<List<HeadToHead>>() {
                    @Override
                    public final void onChanged(List<HeadToHead> list) {
                        if (adapter != null) {
                            adapter.setHeadToHead(list);
                        }
                    }
                });
                model.getRecentFixtures().observe(getViewLifecycleOwner(), new Observer<List<List<Fixture>>>() {
                    @Override
                    public final void onChanged(List<List<Fixture>> list) {
                        if (adapter != null) {
                            adapter.setMatchResults(list);
                        }
                    }
                });
                model.getLadderTeams().observe(getViewLifecycleOwner(), new Observer<List<Team>>() {
                    @Override
                    public final void onChanged(List<Team> list) {
                        if (adapter != null) {
                            adapter.setTeamStats(list);
                        }
                    }
                });
                model.getState().observe(getViewLifecycleOwner(), new Observer<FixtureDetailViewModel.LoadState>() {
                    @Override
                    public final void onChanged(FixtureDetailViewModel.LoadState it) {
                        // COMPLETED refreshes the adapter and hides the spinner; ERROR hides the
                        // spinner and shows the message view; any other state leaves both views as
                        // they are.
                        if (it == FixtureDetailViewModel.LoadState.COMPLETED) {
                            if (adapter != null) {
                                adapter.refreshItems();
                            }
                            ProgressBar progressBar = (ProgressBar) findCachedView(R.id.progressBarHeadToHead);
                            progressBar.setVisibility(View.GONE);
                        } else if (it == FixtureDetailViewModel.LoadState.ERROR) {
                            TextView messageView = (TextView) findCachedView(R.id.textViewMessage);
                            messageView.setVisibility(View.VISIBLE);
                            ProgressBar progressBar = (ProgressBar) findCachedView(R.id.progressBarHeadToHead);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
                setupRecycler();
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                FragmentActivity activity;
                ViewModelProvider provider;
                super.onCreate(savedInstanceState);

                activity = getActivity();
                provider = ViewModelProviders.of(activity);
                // Activity scope hands the same FixtureDetailViewModel instance to every fragment
                // of the activity that requests it; onViewCreated depends on this field being set
                // here.
                this.model = provider.get(FixtureDetailViewModel.class);
            }

            @Override
            public void onDestroyView() {
                super.onDestroyView();
                this.clearViewCache();
            }

            /**
             * Lazily creates the cache and keys it by view id. When the fragment has no view it
             * returns null and caches nothing. Otherwise the result of findViewById is stored even
             * when it is null, so a missing id is looked up again on the next call.
             */
            public View findCachedView(int id) {
                if (cachedViews == null) {
                    cachedViews = new HashMap();
                }
                View cachedView = (View) cachedViews.get(id);
                if (cachedView != null) {
                    return cachedView;
                }
                View view;
                if (getView() != null){
                    view = getView();
                    cachedView = view.findViewById(id);
                }else{
                    return null;
                }
                cachedViews.put(id, cachedView);
                return cachedView;
            }

            /**
             * Static accessors let the two fixture observer classes read the private adapter and
             * model fields.
             */
            public static final HeadToHeadViewAdapter getAdapter(HeadToHeadFragment fragment) {
                return fragment.adapter;
            }

            public static final FixtureDetailViewModel getModel(HeadToHeadFragment fragment) {
                return fragment.model;
            }

            public static final class Companion {
                private Companion() {
                }

                /**
                 * Writes the flag under the same key onViewCreated reads; true selects the parent
                 * fragment's FixtureViewModel, false the activity's FixtureViewModel2.
                 */
                public final HeadToHeadFragment newInstance(boolean isFromFragment) {
                    HeadToHeadFragment fragment = new HeadToHeadFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_from_fragment", isFromFragment);
                    fragment.setArguments(bundle);
                    return fragment;
                }
            }

            public static final HeadToHeadFragment.Companion companion = new HeadToHeadFragment.Companion();
            /**
             * Raw map from an Integer view id to a View, created on the first lookup and emptied
             * in onDestroyView.
             */
            private HashMap cachedViews;
        }
