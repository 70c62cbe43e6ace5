/*
 * Content whose type and id getters both return null.
 */
package com.sylavel.api.content.model;

public class Advertisement implements Content {

    public ContentType getContentType() {
        return null;
    }

    public AbstractContent.Id getId() {
        return null;
    }
}
