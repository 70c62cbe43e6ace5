/*
 * Supplies a two-page pager for editing topics. Page 0 is a MyTopicsFragment built from the
 * add-topics list, and page 1 is an AddTopicsFragment built from both lists; page titles come from
 * string resources. Fragments are cached by position in a SparseArray, filled either by
 * createFragment or by restoreState, and dropped in destroyItem. Listeners reach a fragment only
 * when createFragment builds it, so they must be set before the pages are first requested.
 */
package com.sylavel.handset.fragment.matchcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sylavel.handset.R;
import com.sylavel.handset.fragment.AddTopicsFragment;
import com.sylavel.handset.fragment.MyTopicsFragment;
import com.sylavel.handset.fragment.TopicListeners;
import com.sylavel.handset.model.NavItem;

import java.util.List;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

    private SparseArray<Fragment> fragments = new SparseArray<>();
    private FragmentManager fragmentManager;

    private List<NavItem> addTopics;
    private List<NavItem> myTopics;
    /**
     * The length of this array fixes the page count at 2.
     */
    private String[] titles = new String[2];
    private TopicListeners.TopicSelectListener editListener;
    private TopicListeners.RemoveListener reorderListener;
    private TopicListeners.ItemMoveListener removeListener;

    public SectionsPagerAdapter(FragmentManager fm, Context context,
                                List<NavItem> myTopics,
                                List<NavItem> addTopics) {
        super(fm);
        this.fragmentManager = fm;
        this.myTopics = myTopics;
        this.addTopics = addTopics;
        this.titles[0] = context.getString(R.string.mynews_edit_my_topics);
        this.titles[1] = context.getString(R.string.mynews_edit_add_topics);
    }

    @Override
    public Fragment getItem(int position) {
        // Goes through the cache, so a page that was already built or restored is returned instead
        // of a new one.
        return this.createFragment(position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Runs the superclass restore first, then mirrors the saved fragments into the local
        // cache.
        super.restoreState(state, loader);
        if (state instanceof Bundle) {
            Bundle savedInstanceBundle = (Bundle) state;
            for (String key : savedInstanceBundle.keySet()) {
                // Keys starting with f are read as f followed by the page position. Any other text
                // after the f would make parseInt throw.
                if (key.startsWith("f")) {
                    int position = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(savedInstanceBundle, key);
                    if (f != null) {
                        // A restored MyTopicsFragment supplies the add-topics list, the same list
                        // that createFragment hands it at position 0.
                        if (f instanceof MyTopicsFragment) {
                            addTopics = ((MyTopicsFragment) f).getTopics();
                        }
                        fragments.put(position, f);
                    }
                }
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Keeps the cache in step with the pager, so a page built again later goes through
        // createFragment with the listeners current at that time.
        fragments.delete(position);
    }

    public void setEditListener(TopicListeners.TopicSelectListener editListener) {
        this.editListener = editListener;
    }

    public void setRemoveListener(TopicListeners.ItemMoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setReorderListener(TopicListeners.RemoveListener reorderListener) {
        this.reorderListener = reorderListener;
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }

    public Fragment createFragment(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            if (position == 0) {
                // edit my topics panel, needs add topics
                fragment = MyTopicsFragment.newInstance(this.addTopics);
                ((MyTopicsFragment) fragment).setRemoveListener(this.reorderListener);
                ((MyTopicsFragment) fragment).setMoveListener(this.removeListener);
            } else {
                // add topics panel, needs both my topics and add topics
                fragment = AddTopicsFragment.newInstance(this.myTopics, this.addTopics);
                ((AddTopicsFragment) fragment).setTopicSelectListener(this.editListener);
                ((AddTopicsFragment) fragment).setRemoveListener(this.reorderListener);
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the last title gets an empty title instead of an exception.
        return position < titles.length ? titles[position] : "";
    }

    public List<NavItem> getAddTopics(){
        return addTopics;
    }

    public Fragment getFragmentAt(int position) {
        // valueAt indexes the cache in ascending key order, so the index matches the page position
        // only while every lower page is cached.
        return fragments.valueAt(position);
    }
}
