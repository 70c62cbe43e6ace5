/*
 * Serves cricket scorecard pages as fragments, with the page count, match type and teams set from
 * outside. getItem creates each page with a 1-based page number. For a TEST match, positions 0 and
 * 1 are titled "1ST" and later ones "2ND"; otherwise the title is the code of the team stored
 * under position + 1, or empty when there is none.
 */
package com.sylavel.handset.fragment.matchcenter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sylavel.api.sports.model.MatchType;
import com.sylavel.api.sports.model.Team;
import com.sylavel.handset.fragment.CricketScorecardFragment2;

import java.util.HashMap;

public final class MatchPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private int pageCount;

    public HashMap<Integer, Team> teams;
    public MatchType matchType;

    public MatchPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // Fragment shown on the given page
    @Override
    public Fragment getItem(int position) {
        return (Fragment) CricketScorecardFragment2.Companion.newInstance(position + 1);
    }

    public final void setMatchType(MatchType matchType) {
        this.matchType = matchType;
    }

    public final void setTeams(HashMap<Integer, Team> teams) {
        this.teams = teams;
    }

    // Number of pages
    @Override
    public int getCount() {
        return this.pageCount;
    }

    /**
     * Only stores the count; no data-change notification is sent here.
     */
    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    // Title of the given page
    @Override
    public CharSequence getPageTitle(int position) {
        String title;

        if (this.matchType == MatchType.TEST) {
            title = position < 2 ? "1ST" : "2ND";
        } else {
            // The teams map must be set before titles are requested for a non-TEST match.
            HashMap<Integer, Team> teamMap = this.teams;

            Team team = teamMap.get(position + 1);
            title = team != null ? team.getCode() : null;
            if (title == null) {
                title = "";
            }
        }

        return title;
    }

    public final int getPageCount() {
        return this.pageCount;
    }
}
