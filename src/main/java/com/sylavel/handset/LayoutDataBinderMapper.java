/*
 * Maps a layout resource ID to the data-binding class that wraps a view inflated from that layout.
 * A static table turns each of 25 layout IDs into a case number. getDataBinder checks the view's
 * tag against the expected "layout/<name>_0" text before it constructs the matching binding.
 * Unknown layouts yield null, and the multi-view variant never builds a binding.
 * collectDependencies lists further mappers from the data-binding library and the article module.
 */
package com.sylavel.handset;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.databinding.ActivityEditMynewsBinding;
import com.sylavel.handset.databinding.ActivityEditMynewsIntroBinding;
import com.sylavel.handset.databinding.ActivityMainBinding;
import com.sylavel.handset.databinding.ActivityMainBindingImpl;
import com.sylavel.handset.databinding.ActivitySplashBindingImpl;
import com.sylavel.handset.databinding.ActivityWebviewBindingImpl;
import com.sylavel.handset.databinding.BottomNavItemBindingImpl;
import com.sylavel.handset.databinding.DrawerHeaderBindingImpl;
import com.sylavel.handset.databinding.DrawerListItemAppBindingImpl;
import com.sylavel.handset.databinding.DrawerListItemSectionBindingImpl;
import com.sylavel.handset.databinding.DrawerListItemTitleBinding;
import com.sylavel.handset.databinding.FragmentCommonScorecardBinding;
import com.sylavel.handset.databinding.FragmentMynewsSplashBinding;
import com.sylavel.handset.databinding.RoadblockBindingImpl;
import com.sylavel.handset.databinding.SettingsBindingImpl;
import com.sylavel.handset.databinding.PaperDownloadSettingsBindingImpl;
import com.sylavel.handset.databinding.FragmentTestMatchBinding;
import com.sylavel.handset.databinding.MynewsAddtopicsListItemBinding;
import com.sylavel.handset.databinding.MynewsAddtopicsListTitleBinding;
import com.sylavel.handset.databinding.MynewsMytopicsListItemBinding;
import com.sylavel.handset.databinding.RowSettingsBinding;
import com.sylavel.handset.databinding.SectionErrorBinding;
import com.sylavel.handset.databinding.SectionTabItemBinding;
import com.sylavel.handset.databinding.ViewFaqItemBinding;
import com.sylavel.handset.databinding.ViewMessageBarBinding;

import java.util.ArrayList;
import java.util.List;

public class LayoutDataBinderMapper extends DataBinderMapper {
    /**
     * Keys are R.layout IDs and values are the case numbers 1 to 25 used by the switch.
     * SparseIntArray.get returns 0 for a missing key, which is why 0 is never used as a case
     * number.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(25);

    static {
        // Each case number here must match a switch label below, so adding a layout needs both an
        // entry here and a case there.
        layoutIdMap.put(R.layout.activity_edit_mynews, 1);
        layoutIdMap.put(R.layout.activity_edit_mynews_intro, 2);
        layoutIdMap.put(R.layout.activity_main, 3);
        layoutIdMap.put(R.layout.activity_splash, 4);
        layoutIdMap.put(R.layout.activity_webview, 5);
        layoutIdMap.put(R.layout.app_bar_main, 6);
        layoutIdMap.put(R.layout.bottom_nav_item, 7);
        layoutIdMap.put(R.layout.drawer_header, 8);
        layoutIdMap.put(R.layout.drawer_list_item_app, 9);
        layoutIdMap.put(R.layout.drawer_list_item_section, 10);
        layoutIdMap.put(R.layout.drawer_list_item_title, 11);
        layoutIdMap.put(R.layout.fragment_common_scorecard, 12);
        layoutIdMap.put(R.layout.fragment_mynews_splash, 13);
        layoutIdMap.put(R.layout.fragment_roadblock, 14);
        layoutIdMap.put(R.layout.fragment_settings, 15);
        layoutIdMap.put(R.layout.fragment_settings_paper_download, 16);
        layoutIdMap.put(R.layout.fragment_test_match, 17);
        layoutIdMap.put(R.layout.mynews_addtopics_list_item, 18);
        layoutIdMap.put(R.layout.mynews_addtopics_list_title, 19);
        layoutIdMap.put(R.layout.mynews_mytopics_list_item, 20);
        layoutIdMap.put(R.layout.row_settings, 21);
        layoutIdMap.put(R.layout.section_error, 22);
        layoutIdMap.put(R.layout.section_tab_item, 23);
        layoutIdMap.put(R.layout.view_faq_item, 24);
        layoutIdMap.put(R.layout.view_message_bar, 25);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: a fragment_settings ID yields 15, while an unlisted layout yields 0 and falls
        // through to the final return null.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is compared with String.equals, so a tag of another type never matches and
            // ends in IllegalArgumentException.
            Object tag = view.getTag();
            if (tag != null) {
                switch (localizedLayoutId) {
                    // Each case accepts exactly one tag text, the layout name with a "layout/"
                    // prefix and a "_0" suffix. A mismatched tag throws with the received value in
                    // the message.
                    case 1:
                        if ("layout/activity_edit_mynews_0".equals(tag)) {
                            return new ActivityEditMynewsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_edit_mynews is invalid. Received: " + tag);
                    case 2:
                        if ("layout/activity_edit_mynews_intro_0".equals(tag)) {
                            return new ActivityEditMynewsIntroBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_edit_mynews_intro is invalid. Received: " + tag);
                    case 3:
                        if ("layout/activity_main_0".equals(tag)) {
                            return new ActivityMainBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                    case 4:
                        if ("layout/activity_splash_0".equals(tag)) {
                            return new ActivitySplashBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
                    case 5:
                        if ("layout/activity_webview_0".equals(tag)) {
                            return new ActivityWebviewBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
                    case 6:
                        if ("layout/app_bar_main_0".equals(tag)) {
                            return new ActivityMainBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for app_bar_main is invalid. Received: " + tag);
                    case 7:
                        if ("layout/bottom_nav_item_0".equals(tag)) {
                            return new BottomNavItemBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for bottom_nav_item is invalid. Received: " + tag);
                    case 8:
                        if ("layout/drawer_header_0".equals(tag)) {
                            return new DrawerHeaderBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for drawer_header is invalid. Received: " + tag);
                    case 9:
                        if ("layout/drawer_list_item_app_0".equals(tag)) {
                            return new DrawerListItemAppBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for drawer_list_item_app is invalid. Received: " + tag);
                    case 10:
                        if ("layout/drawer_list_item_section_0".equals(tag)) {
                            return new DrawerListItemSectionBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for drawer_list_item_section is invalid. Received: " + tag);
                    case 11:
                        if ("layout/drawer_list_item_title_0".equals(tag)) {
                            return new DrawerListItemTitleBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for drawer_list_item_title is invalid. Received: " + tag);
                    case 12:
                        if ("layout/fragment_common_scorecard_0".equals(tag)) {
                            return new FragmentCommonScorecardBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_common_scorecard is invalid. Received: " + tag);
                    case 13:
                        if ("layout/fragment_mynews_splash_0".equals(tag)) {
                            return new FragmentMynewsSplashBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_mynews_splash is invalid. Received: " + tag);
                    case 14:
                        if ("layout/fragment_roadblock_0".equals(tag)) {
                            return new RoadblockBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_roadblock is invalid. Received: " + tag);
                    case 15:
                        // Example: a view inflated from fragment_settings arrives with the tag
                        // "layout/fragment_settings_0" and gets a SettingsBindingImpl.
                        if ("layout/fragment_settings_0".equals(tag)) {
                            return new SettingsBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
                    case 16:
                        if ("layout/fragment_settings_paper_download_0".equals(tag)) {
                            return new PaperDownloadSettingsBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_settings_paper_download is invalid. Received: " + tag);
                    case 17:
                        if ("layout/fragment_test_match_0".equals(tag)) {
                            return new FragmentTestMatchBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_test_match is invalid. Received: " + tag);
                    case 18:
                        if ("layout/mynews_addtopics_list_item_0".equals(tag)) {
                            return new MynewsAddtopicsListItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for mynews_addtopics_list_item is invalid. Received: " + tag);
                    case 19:
                        if ("layout/mynews_addtopics_list_title_0".equals(tag)) {
                            return new MynewsAddtopicsListTitleBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for mynews_addtopics_list_title is invalid. Received: " + tag);
                    case 20:
                        if ("layout/mynews_mytopics_list_item_0".equals(tag)) {
                            return new MynewsMytopicsListItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for mynews_mytopics_list_item is invalid. Received: " + tag);
                    case 21:
                        if ("layout/row_settings_0".equals(tag)) {
                            return new RowSettingsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for row_settings is invalid. Received: " + tag);
                    case 22:
                        if ("layout/section_error_0".equals(tag)) {
                            return new SectionErrorBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for section_error is invalid. Received: " + tag);
                    case 23:
                        if ("layout/section_tab_item_0".equals(tag)) {
                            return new SectionTabItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for section_tab_item is invalid. Received: " + tag);
                    case 24:
                        if ("layout/view_faq_item_0".equals(tag)) {
                            return new ViewFaqItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_faq_item is invalid. Received: " + tag);
                    case 25:
                        if ("layout/view_message_bar_0".equals(tag)) {
                            return new ViewMessageBarBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_message_bar is invalid. Received: " + tag);
                    // Not reached with the shown table, whose values all lie between 1 and 25; it
                    // returns null just like an unknown layout.
                    default:
                        return null;
                }
            }
            // A listed layout whose view carries no tag is an error here, not a null result.
            throw new RuntimeException("view must have a tag");
        }
        // Null tells the caller that this mapper has no binding for the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Throws only when the array is non-empty, the layout is listed and the first view has no
        // tag. Every other input, including a null or empty array, returns null, and no binding is
        // built here.
        if (views != null && views.length != 0 && layoutIdMap.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 3 matches the three adds below.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(3);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.sylavel.api.article.DataBinderMapperImpl());
        arrayList.add(new com.sylavel.api.article.DataBinderMapperImpl());
        return arrayList;
    }
}
