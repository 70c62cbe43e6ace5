package com.dorvinor.library;

/**
 * The reader screen that shows an issue's pages; the article view and the clippings list run
 * inside it. Keys of the notification sent when an article opens.
 */
public interface SmediaReader {
    String titleKey = "title";
    String typeKey = "type";
    String articleType = "article";
}
