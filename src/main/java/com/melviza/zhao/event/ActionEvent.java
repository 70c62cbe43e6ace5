/*
 * Event object pairing an action type with at most one payload, either a query string or a list of
 * article results, picked by which constructor is used.
 */
package com.melviza.zhao.event;

import com.dorvinor.library.model.ArticleInfo;

import java.util.List;

public class ActionEvent {

    public static enum ActionType {
        SEARCH_LIBRARY,
        SEARCH_LIBRARY_RESULT,
        RRESH_DATA_NEW_STAND,
        PERMISSION_REQUEST
    }

    public ActionType type;
    public String query;
    public List<ArticleInfo> results;

    public ActionEvent(ActionType type) {
        this.type = type;
    }

    /**
     * The string goes into query, and results stays null.
     */
    public ActionEvent(ActionType type, String data) {
        this.type = type;
        this.query = data;
    }

    public ActionEvent(ActionType type, List<ArticleInfo> results) {
        this.type = type;
        this.results = results;
    }
}
