package com.dorvinor.library.newsstand;

/**
 * Base of the newsstand screen: its RefreshListener reloads the issues whenever MagazineFragment
 * reports a change of the feed or of a download.
 */
public abstract class BaseFragment extends MagazineFragment {

    public interface RefreshListener extends RefreshCallback {
        void refreshIssues();

        @Override
        default void onRefresh2() {
            refreshIssues();
        }
    }
}
