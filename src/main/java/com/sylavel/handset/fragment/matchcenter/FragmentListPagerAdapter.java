package com.sylavel.handset.fragment.matchcenter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sylavel.handset.model.NavItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to present views (via fragments) corresponding to a list of menu items.
 */
public abstract class FragmentListPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    protected List<Fragment> fragments = new ArrayList<>();
    protected List<NavItem> items;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<NavItem> data) {
        super(fragmentManager);
        this.items = data;
    }

    /**
     * A null list gives null, but an out-of-range position still throws.
     */
    public NavItem getItemAt(int position) {
        return items == null ? null : items.get(position);
    }

    /**
     * Fragments are recorded here so they can be dropped again when their page is destroyed.
     */
    protected Fragment addFragment(Fragment fragment) {
        fragments.add(fragment);
        return fragment;
    }

    // Called when the page at the given position is destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (fragments.size() > 0) {
            // Only the first entry equal to object is removed. An object that was never added
            // leaves the list unchanged.
            fragments.remove(object);
        }
    }

    // Number of pages
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    // Title of the given page
    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike getItemAt, this needs items to be non-null.
        return items.get(position).title;
    }

}
