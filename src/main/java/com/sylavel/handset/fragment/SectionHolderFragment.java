/*
 * Shows a list of NavItem sections as pages of a ViewPager with a linked TabLayout, using an
 * adapter made by a caller-supplied PagerAdapterFactory. The sections and the factory are plain
 * fields set through newInstance or updateSections, not fragment arguments. Selecting a tab
 * restyles that tab's custom SectionTabItem view and sends an analytics event. Page changes are
 * recorded in onPageSelected and reported to a host that implements SectionSelectedListener once
 * scrolling settles to idle.
 */
package com.sylavel.handset.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.handset.R;
import com.sylavel.handset.analytics.AnalyticsHelper;
import com.sylavel.handset.databinding.SectionTabItem;
import com.sylavel.handset.fragment.matchcenter.CompetitionPagerAdapter;
import com.sylavel.handset.fragment.matchcenter.FragmentListPagerAdapter;
import com.sylavel.handset.fragment.matchcenter.SectionPagerAdapter;
import com.sylavel.handset.model.NavItem;

import java.util.List;

/**
 * Hosts a view pager and a tab layout for sub sections
 */
public class SectionHolderFragment extends Fragment implements
        ViewPager.OnPageChangeListener,
        TabLayout.OnTabSelectedListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<NavItem> sections;
    private PagerAdapterFactory adapterFactory;
    private SectionSelectedListener sectionListener;
    /**
     * Position of a page selected during the current scroll, or -1 when nothing is waiting to be
     * reported.
     */
    private int selectedPosition = -1;

    public interface PagerAdapterFactory {
        /**
         * Receives the child fragment manager, so the page fragments are nested inside this one.
         */
        FragmentListPagerAdapter createAdapter(androidx.fragment.app.FragmentManager fm, List<NavItem> sections);
    }

    public interface SectionSelectedListener {
        void onSectionSelected(int position, NavItem item);
    }

    public static SectionHolderFragment newInstance(List<NavItem> sections, PagerAdapterFactory adapterFactory) {
        SectionHolderFragment fragment = new SectionHolderFragment();
        fragment.setSections(sections);
        fragment.setAdapterFactory(adapterFactory);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container, no view is created and the pager and tab setup in
        // onViewCreated does not run.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_section_holder, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is optional; if the context does not implement the interface, page selections
        // are not reported.
        if (context instanceof SectionSelectedListener) {
            sectionListener = (SectionSelectedListener) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViewPager(view);
        setupTabs(view);

    }

    private void setupViewPager(View view) {
        // Without a factory, a stack trace is printed and no adapter is set on the pager.
        if (adapterFactory != null) {
            viewPager = (ViewPager) view.findViewById(R.id.viewpager_sections);
            viewPager.setAdapter(adapterFactory.createAdapter(getChildFragmentManager(), sections));
            viewPager.addOnPageChangeListener(this);
        } else {
            try {
                throw new NullPointerException("You must set the PagerAdapterFactory.");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private void setupTabs(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout_sections);
        // With autoRefresh false, tabs are not rebuilt when the adapter's data changes, which is
        // why updateSections runs this setup again after swapping sections.
        tabLayout.setupWithViewPager(viewPager, false);
        tabLayout.addOnTabSelectedListener(this);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The tab count comes from the adapter's pages. Each tab gets a custom SectionTabItem view
        // and keeps that binding as its tag so the selection callbacks can restyle it; only tab 0
        // starts selected, matching the pager's first page.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            SectionTabItem item = SectionTabItem.inflate(inflater);
            item.setSelected(i == 0);

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(item.getRoot()).setTag(item);
            }
        }
    }

    public void setAdapterFactory(PagerAdapterFactory factory) {
        this.adapterFactory = factory;
    }

    public void setSections(List<NavItem> sections) {
        this.sections = sections;
    }

    public boolean hasSections() {
        // True once a non-null list has been set, whether or not the view exists yet.
        return sections != null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tab without a SectionTabItem tag is not restyled but is still tracked; the section is
        // looked up by tab position, which matches the adapter built from the same list.
        SectionTabItem item = (SectionTabItem) tab.getTag();
        if (item != null) {
            item.setSelected(true);
        }
        //Need to track here
        AnalyticsTracker.getInstance().trackPageAction(getContext(),
                getContext().getString(R.string.analytics_brand_name),
                getContext().getString(R.string.analytics_site_name),
                AnalyticsHelper.AnalyticsEvent.TOP_NAV_ITEM.getValue(), AnalyticsHelper.pageEvent(sections.get(tab.getPosition())),
                null, null);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        SectionTabItem item = (SectionTabItem) tab.getTag();
        if (item != null) {
            item.setSelected(false);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Reporting waits for IDLE so that a swipe produces one callback after it settles. For
        // example, swiping from page 0 to page 2 records 2 in onPageSelected; IDLE then calls
        // onSectionSelected(2, sections.get(2)) and resets the value to -1.
        if (state == ViewPager.SCROLL_STATE_IDLE
                && selectedPosition != -1) {
            if (sectionListener != null) {
                sectionListener.onSectionSelected(selectedPosition, sections.get(selectedPosition));
            }
            selectedPosition = -1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true); // Setup to handle actionbar
    }

    public void updateSections(List<NavItem> newSections, PagerAdapterFactory adapterFactory) {
        setSections(newSections);
        setAdapterFactory(adapterFactory);
        // Before the view exists only the fields change, and onViewCreated later builds the pager
        // from them.
        View view = getView();
        if (view != null) {
            setupViewPager(view);
            setupTabs(view);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
    }

    public static class DefaultPagerAdapterFactory implements PagerAdapterFactory {

        @Override
        public FragmentListPagerAdapter createAdapter(androidx.fragment.app.FragmentManager fm, List<NavItem> sections) {
            return new CompetitionPagerAdapter(fm, sections);
        }
    }

    public static class AdPagerAdapterFactory implements PagerAdapterFactory {

        @Override
        public FragmentListPagerAdapter createAdapter(androidx.fragment.app.FragmentManager fm, List<NavItem> sections) {
            return new SectionPagerAdapter(fm, sections);
        }
    }

}
