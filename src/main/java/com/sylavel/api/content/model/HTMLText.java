package com.sylavel.api.content.model;

/**
 * A paragraph of an article body, as HTML.
 */
public class HTMLText extends AbstractContent {

    private String html;

    public String getHtml() {
        return html;
    }
}
