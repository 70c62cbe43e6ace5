package com.sylavel.api.article.component;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fits the iframes of an embed's html to the width of the row that shows it.
 */
public final class IframeHandler {

    private static final Pattern IFRAME_TAG = Pattern.compile("<iframe[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern WIDTH = Pattern.compile("width\\s*=\\s*\"[^\"]*\"", Pattern.CASE_INSENSITIVE);

    private IframeHandler() {
    }

    /**
     * Every iframe's width becomes 100%. For example, {@code <iframe width="560" src="x">} becomes
     * {@code <iframe width="100%" src="x">}; the rest of the html is kept as it is.
     */
    public static String handleIframe(String html) {
        Matcher tags = IFRAME_TAG.matcher(html);
        StringBuffer out = new StringBuffer();
        while (tags.find()) {
            String tag = WIDTH.matcher(tags.group()).replaceAll("width=\"100%\"");
            tags.appendReplacement(out, Matcher.quoteReplacement(tag));
        }
        tags.appendTail(out);
        return out.toString();
    }
}
