/*
 * Builds one TextView per adapter page inside a single horizontal LinearLayout and keeps their
 * look in step with the pager. setViewPager must come after the pager has its adapter, because the
 * tabs are made from it at that moment and are not rebuilt when the adapter's pages change.
 * updateTabs runs on each page change and each colour change: it colours every tab and centres the
 * current one.
 */
package com.sylavel.handset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled by the adapter's page titles.
 * Tapping a tab turns to its page; the current page's tab takes the selected text colour and is
 * scrolled into view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabs;
    private ViewPager pager;
    private int textColor = 0xFF000000;
    private int selectedTextColor = 0xFF000000;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        // The old tabs are dropped first, so a second call does not add a second set.
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 12 dp of side padding turned into pixels; at density 2 that is 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // A pager without an adapter gives an empty strip.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(view -> pager.setCurrentItem(position));
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabs();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabs();
    }

    private void updateTabs() {
        // This is -1 before a pager is set, so no tab is selected and nothing scrolls.
        int current = pager == null ? -1 : pager.getCurrentItem();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == current);
            tab.setTextColor(i == current ? selectedTextColor : textColor);
        }
        if (current >= 0 && current < tabs.getChildCount()) {
            TextView tab = (TextView) tabs.getChildAt(current);
            // Puts the tab's centre at the strip's centre. A tab at left 500 and 100 wide, in a
            // 400-wide strip, scrolls to 500 - (400 - 100) / 2 = 350.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
