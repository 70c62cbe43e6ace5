package com.sylavel.handset.fragment.matchcenter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sylavel.handset.fragment.ContentGridFragment;
import com.sylavel.handset.model.NavItem;

import java.util.List;

/**
 * An adapter to assemble fragments displaying articles lists on each sections page.
 */
public class SectionPagerAdapter extends FragmentListPagerAdapter {

    /**
     * The list given here backs every page, so page i shows sections.get(i).
     */
    public SectionPagerAdapter(FragmentManager fragmentManager, List<NavItem> sections) {
        super(fragmentManager, sections);
    }

    // Fragment shown on the given page
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built for each call. items must hold an entry at this position.
        return ContentGridFragment.newInstance(items.get(position));
    }
}
