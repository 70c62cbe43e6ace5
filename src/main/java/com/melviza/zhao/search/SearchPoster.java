/*
 * Wraps a query in a SEARCH_LIBRARY action event and posts it on the default EventBus, where any
 * registered subscriber receives it.
 */
package com.melviza.zhao.search;

import android.app.Activity;

import com.melviza.zhao.event.ActionEvent;

import org.greenrobot.eventbus.EventBus;

public class SearchPoster {

    private Activity activity;
    private int limit = 0;
    private int count = 0;

    public SearchPoster(Activity activity) {
        this.activity = activity;
    }

    public void postSearch(String query) {
        EventBus.getDefault().post(new ActionEvent(ActionEvent.ActionType.SEARCH_LIBRARY,query));
    }

}
