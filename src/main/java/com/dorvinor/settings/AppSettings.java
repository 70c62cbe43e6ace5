package com.dorvinor.settings;

import android.content.Context;

import com.dorvinor.library.model.ArticleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the last search's results for the screens that show them again after a restore, and the
 * reader's choice of saving its position as a page number rather than a view index.
 */
public class AppSettings {
    private static AppSettings instance;
    private List<ArticleInfo> searchResults = new ArrayList<ArticleInfo>();

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public List<ArticleInfo> getSearchResults() {
        return searchResults;
    }

    public void setSearchResults(List<ArticleInfo> results) {
        searchResults = results == null ? new ArrayList<ArticleInfo>() : results;
    }

    /** The reader saves its position as a view index. */
    public static boolean usePageNumber(Context context) {
        return false;
    }
}
