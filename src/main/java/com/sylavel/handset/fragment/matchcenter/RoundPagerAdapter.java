/*
 * Gives one FixtureListFragment page per round, and every page shares the sport, season and series
 * given to the constructor. The rounds list sets the page count, and each page is titled with its
 * round's name. None of the fields is changed after construction.
 */
package com.sylavel.handset.fragment.matchcenter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.model.Series;
import com.sylavel.handset.fragment.FixtureListFragment;

import java.util.List;

public class RoundPagerAdapter extends FragmentPagerAdapter {

    String sport;
    String season;
    Series series;
    List<Round> rounds;

    public RoundPagerAdapter(FragmentManager fm, String sport, String season, Series series,
                             List<Round> rounds) {
        super(fm);
        this.sport = sport;
        this.season = season;
        this.series = series;
        this.rounds = rounds;
    }

    @Override
    public Fragment getItem(int position) {
        // position indexes straight into rounds, which always holds getCount() entries.
        return FixtureListFragment.newInstance(sport,season,series,rounds.get(position));
    }

    @Override
    public int getCount() {
        return rounds.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab title is the round's own name, looked up in the same rounds list.
        return getRoundName(position);
    }

    public String getRoundName(int position) {
        return rounds.get(position).getName();
    };
}
