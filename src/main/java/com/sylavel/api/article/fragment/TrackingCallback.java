package com.sylavel.api.article.fragment;

/**
 * Defines the contract to handle tracking data and callbacks
 */
public interface TrackingCallback {

    void onSelected(String articleId);

    void onEvent2(String dimension, String socialEventName);

    void onDetailedEvent(String category, String action, String label, String socialEventName);

    void onDismissed(String articleId);
}
