/*
 * Lists the content kinds, and looks one up by its exact name.
 */
package com.sylavel.api.content.model;

public enum ContentType {

    NEWS_STORY,
    IMAGE,
    VIDEO,
    IMAGE_GALLERY,
    COLLECTION,
    PROMO,
    IFRAME,
    BLOB,
    UNCLASSIFIED,
    COMPONENT,
    CATEGORY,
    OTHER;

    /**
     * Case-sensitive match on the constant name: "VIDEO" gives VIDEO, while "video" or null gives
     * null.
     */
    public static ContentType getInstance(String aType) {
        for (ContentType lContentType : ContentType.values()) {
            if (lContentType.toString().equals(aType)) {
                return lContentType;
            }
        }
        return null;
    }
}
