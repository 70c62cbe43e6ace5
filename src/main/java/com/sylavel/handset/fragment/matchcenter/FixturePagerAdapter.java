/*
 * Pages through fixtures with one ScorecardFragment each; every page gets the page-title callback
 * that setPageTitles stored. getItem reads that callback when a page is created, so it has to be
 * set before pages are built for them to get it. getItemPosition returns POSITION_NONE for cricket
 * scorecards and for any scorecard that is not post-match. As a result, notifyDataSetChanged
 * recreates those pages, while finished non-cricket scorecards keep the base adapter's answer.
 */
package com.sylavel.handset.fragment.matchcenter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sylavel.api.sports.model.Fixture;
import com.sylavel.handset.fragment.ScorecardFragment;

import java.util.List;

import kotlin.jvm.functions.Function2;

public class FixturePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fixture> fixtures;
    private Function2<String,String,Integer> pageTitles;

    public FixturePagerAdapter(FragmentManager fm, List<Fixture> fixtures) {
        super(fm);
        setFixtures(fixtures);
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof ScorecardFragment) {
            ScorecardFragment scoreFrag = (ScorecardFragment)object;
            String sport = scoreFrag.getSport();
            // A fragment with a null sport is never forced to reload.
            if (sport != null && (sport.equals("cricket") || !scoreFrag.isPostMatch())) {
                return POSITION_NONE;
            }
        }
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        return ScorecardFragment.newInstance(fixtures.get(position), pageTitles,true);
    }

    public void setFixtures(List<Fixture> fixtures) {
        this.fixtures = fixtures;
    }

    public void setPageTitles(Function2<String, String, Integer> pageTitles) {
        this.pageTitles = pageTitles;
    }

    @Override
    public int getCount() {
        // A null fixture list gives zero pages rather than throwing.
        return fixtures == null ? 0 : fixtures.size();
    }
}
