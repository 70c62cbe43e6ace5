/*
 * Builds one section page per navigation item for a pager: getItem wraps the item at the requested
 * position in a SectionFragment and passes it through the base adapter's addFragment before
 * returning it.
 */
package com.sylavel.handset.fragment.matchcenter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sylavel.handset.fragment.SectionFragment;
import com.sylavel.handset.model.NavItem;

import java.util.List;

public class CompetitionPagerAdapter extends FragmentListPagerAdapter {

    public CompetitionPagerAdapter(FragmentManager fm, List<NavItem> navItems) {
        super(fm, navItems);
    }

    @Override
    public Fragment getItem(int position) {
        return addFragment(SectionFragment.newInstance(getItemAt(position)));
    }
}
