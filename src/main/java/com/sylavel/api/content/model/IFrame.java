/*
 * Models an embedded frame item that Gson fills from JSON, with the JSON key "type" landing in
 * iframeType instead of a field of that name. Setters let code build or change an item after
 * parsing, while getters expose only the body, the frame type and the URL. Height and width are
 * held as strings, not numbers, so any arithmetic on them needs parsing first.
 */
package com.sylavel.api.content.model;

import com.google.gson.annotations.SerializedName;

/**
 * An embed: either a URL to show in a web view or an HTML body.
 */
public class IFrame extends AbstractContent {

    private String body;

    private String caption;

    private String description;

    private String height;

    /**
     * The Java name differs from the JSON key, so the annotation is what binds them.
     */
    @SerializedName("type")
    private String iframeType;

    private String iframeUrl;

    private String width;

    public String getBody() {
        return body;
    }

    public String getIframeType() {
        return iframeType;
    }

    public String getIframeUrl() {
        return iframeUrl;
    }

    public void setBody(String aBody) {
        body = aBody;
    }

    public void setCaption(String aCaption) {
        caption = aCaption;
    }

    public void setDescription(String aDescription) {
        description = aDescription;
    }

    public void setHeight(String aHeight) {
        height = aHeight;
    }

    public void setIframeType(String aIframeType) {
        iframeType = aIframeType;
    }

    public void setIframeUrl(String aIframeUrl) {
        iframeUrl = aIframeUrl;
    }

    public void setWidth(String aWidth) {
        width = aWidth;
    }
}
