/*
 * Shows one page and one tab for each inning of a cricket fixture, filled from a fixture result
 * held by a view model scoped to the activity. onCreate restores the selected inning, creates the
 * pager adapter and observes the result. Each fixture that arrives goes to showFixture, which
 * attaches the adapter and tab listeners when the view is new. It rebuilds pages, team flags and
 * tabs when the inning count changes, and switches between the pager and an error message. The
 * selected inning is 1-based and is kept in onDestroyView and onSaveInstanceState, so a recreated
 * view returns to the same page.
 */
package com.sylavel.handset.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.sports.flags.FlagLookup;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Inning;
import com.sylavel.api.sports.model.Team;
import com.sylavel.handset.R;
import com.sylavel.handset.cricket.FixtureViewModel2;
import com.sylavel.handset.fragment.matchcenter.MatchPagerAdapter;

import java.util.HashMap;

/**
 * Implements UI for showing scorecard information for given inning.
 */
public final class CricketScorecardFragment extends Fragment {

    /**
     * Bundle key for the selected inning, stored 1-based.
     */
    private final String KEY_SELECTED_INNING = "key_selected_inning";

    private MatchPagerAdapter pagerAdapter;
    /**
     * Maps a 1-based inning number to the team that batted it; it is rebuilt by mapTeamsByInning
     * and handed to the adapter and to the tab flags.
     */
    private HashMap<Integer, Team> teamsByInning = new HashMap<>();
    /**
     * 1-based inning to open on; -1 means none was saved, so showFixture falls back to the
     * fixture's latest inning.
     */
    private int selectedInning = -1;

    //--------------------------------------------------------------------------
    //  Event/Action Handlers
    //--------------------------------------------------------------------------

    /**
     * Implements color scheme for scorecard tabs.
     */
    private void styleTab(TabLayout.Tab tab, boolean isSelected) {
        // Tabs whose custom view has not been set yet are skipped; populateTabs sets the views,
        // and the tab listener restyles them later. Clearing the background with 0 makes it
        // transparent.
        if (tab != null && tab.getCustomView() != null) {
            if (isSelected) {
                tab.getCustomView().setBackgroundResource(R.drawable.bg_cricket_scorecard_tab);
            } else {
                tab.getCustomView().setBackgroundColor(0);
            }
        }

        if (tab != null && tab.getCustomView() != null) {
            // text1 is the label inside the inflated cricket_scorecard_tab_item layout.
            TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
            if (textView != null) {
                if (isSelected) {
                    textView.setTextColor(Color.WHITE);
                    textView.setTypeface(TypefaceCache.getTypefaceForResource(
                            textView.getContext(),
                            R.string.font_roboto_bold));
                } else {
                    textView.setTextColor(Color.BLACK);
                    textView.setTypeface(TypefaceCache.getTypefaceForResource(
                            textView.getContext(),
                            R.string.font_roboto_regular));
                }
            }
        }
    }

    /**
     * Shows data for given match.
     */
    private void showFixture(Fixture fixture) {
        if (fixture != null) {
            ViewPager viewPager = (ViewPager) findCachedView(R.id.viewpagerCricketScorecard);
            // No adapter means this is the first fixture for this view, including a view recreated
            // after onDestroyView, so the adapter and tab wiring are set up only once per view.
            boolean newView = viewPager.getAdapter() == null;
            if (newView) {
                MatchPagerAdapter adapter = pagerAdapter;
                viewPager.setAdapter(adapter);
                adapter.setMatchType(fixture.getMatchType());
                setupTabs();
            }

            // The tabs and pager start visible; the error message takes the opposite state further
            // down.
            int visibility = View.VISIBLE;
            // Pages and tabs are rebuilt for a new view with pages or when the inning count
            // changes. For example, a fixture going from 2 to 3 innings adds the third page and
            // tab, while a refresh with the same count leaves the current page alone.
            if ((newView && pagerAdapter.getPageCount() > 0) || pagerAdapter.getPageCount() != fixture.getInnings()) {
                mapTeamsByInning(fixture);
                pagerAdapter.setPageCount(fixture.getInnings());
                pagerAdapter.setTeams(teamsByInning);
                pagerAdapter.notifyDataSetChanged();

                // With a saved inning of 2 the pager opens page index 1; with nothing saved and a
                // fixture of 3 innings it opens index 2, the latest inning.
                int selectInning = selectedInning >= 0 ? selectedInning : fixture.getInnings();

                populateTabs(selectInning);
                viewPager.setCurrentItem(selectInning - 1);
            } else if (fixture.isPostMatch() && fixture.getInnings() == 0) {
                visibility = View.GONE;
            }

            TabLayout tabLayout = (TabLayout) findCachedView(R.id.tablayoutCricketScorecard);
            tabLayout.setVisibility(visibility);
            viewPager.setVisibility(visibility);
            TextView errorView = (TextView) findCachedView(R.id.textViewCricketScorecardErrorMsg);
            // Inverts the value, so the error message shows exactly when the tabs and pager are
            // hidden.
            visibility = visibility != View.VISIBLE ? View.VISIBLE : View.GONE;
            errorView.setVisibility(visibility);
        }
    }

    //--------------------------------------------------------------------------
    //  Helpers
    //--------------------------------------------------------------------------

    /**
     * Sets up scorecard's pager tabs.
     */
    private void setupTabs() {
        ((TabLayout) findCachedView(R.id.tablayoutCricketScorecard))
                .setupWithViewPager((ViewPager) findCachedView(R.id.viewpagerCricketScorecard));

        ((TabLayout) findCachedView(R.id.tablayoutCricketScorecard)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Restyling on each selection change keeps only the current tab highlighted.
                styleTab(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                styleTab(tab, false);
            }

            // Reselecting a tab leaves its style unchanged.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Maps each inning by team.
     */
    private void mapTeamsByInning(Fixture fixture) {
        // Clearing first stops innings from an earlier fixture from staying in the map.
        teamsByInning.clear();
        Team[] teams = new Team[]{ fixture.getTeamA(), fixture.getTeamB() };
        for (Team it : teams) {
            Inning firstInning = it.getFirstInning();
            // An inning number of 0 or less means the team has no such inning. One team can fill
            // two keys; for example, team A in innings 1 and 3.
            if (firstInning.getNumber() > 0) {
                teamsByInning.put(firstInning.getNumber(), it);
            }

            Inning secondInning = it.getSecondInning();
            if (secondInning.getNumber() > 0) {
                teamsByInning.put(secondInning.getNumber(), it);
            }
        }
    }

    /**
     * Populates tab layout.
     */
    private void populateTabs(int selectedInning) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The tab count follows the adapter's page count through setupWithViewPager.
        int tabCount = ((TabLayout) findCachedView(R.id.tablayoutCricketScorecard)).getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = ((TabLayout) findCachedView(R.id.tablayoutCricketScorecard)).getTabAt(i);
            // Only tabs without a custom view are filled, so tabs from an earlier rebuild keep
            // their views.
            if ((tab != null ? tab.getCustomView() : null) == null) {
                // Tab index i shows inning i + 1, matching the page order.
                Team team = teamsByInning.get(i + 1);
                View view = inflater
                        .inflate(
                                R.layout.cricket_scorecard_tab_item,
                            (TabLayout) findCachedView(R.id.tablayoutCricketScorecard),
                            false);

                int flag = FlagLookup.getFlagId("cricket", team != null ? team.getCode() : null);
                // When the lookup returns the default flag, the image is loaded from the endpoint
                // URL built from the sport and the team id; otherwise the bundled drawable is
                // used.
                if (flag == R.drawable.flag_default) {
                    SimpleDraweeView imageView = view.findViewById(R.id.imageViewTeamFlag);
                    imageView.setImageURI(getString(R.string.flag_foxsports_endpoint,
                            "cricket",
                            team != null ? team.getId() : null));
                } else {
                    ((SimpleDraweeView) view.findViewById(R.id.imageViewTeamFlag))
                            .setImageResource(flag);
                }

                if (tab != null) {
                    tab.setCustomView(view);
                }
            }
        }

        // Tab 0 is already selected after setup, so moving to page 0 may not fire the listener;
        // this styles it directly.
        if (selectedInning == 1) {
            styleTab(((TabLayout) findCachedView(R.id.tablayoutCricketScorecard)).getTabAt(0), true);
        }
    }

    //--------------------------------------------------------------------------
    //  Lifecycle
    //--------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cricket_scorecard, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to -1 when there is no saved state or no saved key.
        selectedInning = (savedInstanceState != null)
                ? savedInstanceState.getInt(KEY_SELECTED_INNING, -1)
                : -1;

        // The child fragment manager is used because the pages are fragments hosted inside this
        // one.
        pagerAdapter = new MatchPagerAdapter(getChildFragmentManager());

        // The view model is scoped to the activity, so this fragment shares the fixture result
        // with the activity's other fragments.
        FixtureViewModel2 viewModel = ViewModelProviders.of(getActivity()).get(FixtureViewModel2.class);
        viewModel.getResult().observe(this, changed -> {
            if (changed != null) {
                // The result is a pair; only its first value, the fixture, is used here.
                Fixture fixture = changed.getFirst();
                if (fixture != null) {
                    showFixture(fixture);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ViewPager pager = (ViewPager) findCachedView(R.id.viewpagerCricketScorecard);
        // Saves the current page as a 1-based inning; with no view, it saves the value
        // onDestroyView stored.
        outState.putInt(KEY_SELECTED_INNING, pager != null ? pager.getCurrentItem() + 1 : selectedInning);
    }

    /**
     * Maps resource id to View for the current view only; cleared in onDestroyView.
     */
    private HashMap viewCache;
    @Override
    public void onDestroyView() {
        // The pager is read before the cache is cleared, so the current page can still be
        // captured.
        ViewPager pager = (ViewPager) findCachedView(R.id.viewpagerCricketScorecard);
        if (pager != null && pager.getAdapter() != null) {
            // Without an adapter the page index carries no inning, so the earlier selection is
            // kept.
            selectedInning = pager.getCurrentItem() + 1;
        }
        super.onDestroyView();
        // Clearing stops the next view from getting views from the destroyed layout.
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns null while there is no view. A null lookup result is stored too, but it reads as a
     * miss, so the next call searches again.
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
