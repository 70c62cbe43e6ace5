/*
 * Event holder for a feed kind and its article list. Both fields start null.
 */
package com.melviza.zhao.event;

import com.dorvinor.library.model.Article;

import java.util.List;

public class FeedEvent {

    public static enum Kind {
        REFRESH_FEED
    };

    public Kind type;
    public List<Article> items;
}
