/*
 * Drives a four-tab bottom bar. It looks up each tab's layout, icon and label in the activity,
 * recolors them so exactly one tab shows the active color, and reports taps to a listener as
 * positions. Clicks and ViewPager page changes both end in the same recoloring through
 * setTabActive. Tapping my news, newsstand or settings sends 0, 1 or 2 to the listener, while
 * tapping library only recolors. attachToPager maps pager positions 0, 1 and 2 back to those same
 * three tabs.
 */
package com.dorvinor.library.navigation;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.dorvinor.library.R;

public class BottomNavigation implements View.OnClickListener {
    private Activity activity;

    private LinearLayout mynewsTab;
    private ImageView mynewsIcon;
    private TextView mynewsLabel;

    private LinearLayout newsstandTab;
    private ImageView newsstandIcon;
    private TextView newsstandLabel;

    private LinearLayout libraryTab;
    private ImageView libraryIcon;
    private TextView libraryLabel;

    private LinearLayout settingsTab;
    private ImageView settingsIcon;
    private TextView settingsLabel;

    private OnTabSelectedListener tabListener;

    /**
     * The activity's content view must already be set and hold every id, because the lookups run
     * in this constructor. A missing id leaves a null field, and the following setOnClickListener
     * call throws.
     */
    public BottomNavigation(Activity activity) {
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        // Consumes clicks on the bar itself
        RelativeLayout navView = activity.findViewById(R.id.navigation_view);
        // onClick matches none of its tab branches for this view, so a tap here recolors nothing
        // and calls no listener.
        navView.setOnClickListener(this);

        mynewsTab = activity.findViewById(R.id.mynews);
        mynewsIcon = activity.findViewById(R.id.mynews_img);
        mynewsLabel = activity.findViewById(R.id.mynews_text);
        mynewsTab.setOnClickListener(this);

        newsstandTab = activity.findViewById(R.id.newsstand);
        newsstandIcon = activity.findViewById(R.id.newsstand_img);
        newsstandLabel = activity.findViewById(R.id.newsstand_text);
        newsstandTab.setOnClickListener(this);

        libraryTab = activity.findViewById(R.id.library);
        libraryIcon = activity.findViewById(R.id.library_img);
        libraryLabel = activity.findViewById(R.id.library_text);
        libraryTab.setOnClickListener(this);

        settingsTab = activity.findViewById(R.id.settings);
        settingsIcon = activity.findViewById(R.id.settings_img);
        settingsLabel = activity.findViewById(R.id.settings_text);
        settingsTab.setOnClickListener(this);
    }

    /**
     * Tints the icon through a color filter and sets the label's text color, reading the color
     * resource on every call.
     */
    private void setTabActive(ImageView iconView, TextView labelView, boolean active) {
        if (active) {
            iconView.setColorFilter(ContextCompat.getColor(activity, R.color.smedia_menu_active));
            labelView.setTextColor(ContextCompat.getColor(activity, R.color.smedia_menu_active));
        } else {
            iconView.setColorFilter(ContextCompat.getColor(activity, R.color.smedia_menu_inactive));
            labelView.setTextColor(ContextCompat.getColor(activity, R.color.smedia_menu_inactive));
        }
    }

    /**
     * Adds a new listener on each call, so attaching twice registers two. Only onPageSelected
     * acts. Selecting a page updates the bar but never calls the tab listener.
     */
    public void attachToPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0, 1 or 2 matches no case and leaves the previous
                // highlight in place.
                switch (position) {
                    case 0:
                        setTabActive(mynewsIcon, mynewsLabel, true);
                        setTabActive(newsstandIcon, newsstandLabel, false);
                        setTabActive(libraryIcon, libraryLabel, false);
                        setTabActive(settingsIcon, settingsLabel, false);
                        break;
                    case 1:
                        setTabActive(mynewsIcon, mynewsLabel, false);
                        setTabActive(newsstandIcon, newsstandLabel, true);
                        setTabActive(libraryIcon, libraryLabel, false);
                        setTabActive(settingsIcon, settingsLabel, false);
                        break;
                    case 2:
                        setTabActive(mynewsIcon, mynewsLabel, false);
                        setTabActive(newsstandIcon, newsstandLabel, false);
                        setTabActive(libraryIcon, libraryLabel, false);
                        setTabActive(settingsIcon, settingsLabel, true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int value) {
            }
        });
    }

    /**
     * Must be set before the first tap on my news, newsstand or settings, because onClick calls it
     * without a null check. A library tap works without it.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.tabListener = onTabSelectedListener;
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the views found in initViews. The listener is called before
        // recoloring, so a listener that throws leaves the old highlight.
        if (v == mynewsTab) {
            tabListener.onTabSelected(0);
            setTabActive(mynewsIcon, mynewsLabel, true);
            setTabActive(newsstandIcon, newsstandLabel, false);
            setTabActive(libraryIcon, libraryLabel, false);
            setTabActive(settingsIcon, settingsLabel, false);
        } else if (v == newsstandTab) {
            tabListener.onTabSelected(1);
            setTabActive(mynewsIcon, mynewsLabel, false);
            setTabActive(newsstandIcon, newsstandLabel, true);
            setTabActive(libraryIcon, libraryLabel, false);
            setTabActive(settingsIcon, settingsLabel, false);
        }  else if (v == libraryTab) {
            setTabActive(mynewsIcon, mynewsLabel, false);
            setTabActive(newsstandIcon, newsstandLabel, false);
            setTabActive(libraryIcon, libraryLabel, true);
            setTabActive(settingsIcon, settingsLabel, false);
        } else if (v == settingsTab) {
            tabListener.onTabSelected(2);
            setTabActive(mynewsIcon, mynewsLabel, false);
            setTabActive(newsstandIcon, newsstandLabel, false);
            setTabActive(libraryIcon, libraryLabel, false);
            setTabActive(settingsIcon, settingsLabel, true);
        }
    }

    /**
     * Receives 0, 1 or 2 from onClick, the same positions attachToPager reads from the pager.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
