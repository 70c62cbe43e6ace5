/*
 * Builds JavaScript and runs it in a WebView for article pages. Static setters store the
 * environment, user id, access level and device id, and buildDnaScript reads those fields, so they
 * need to be set before it runs to appear in the script. JsObjectBuilder assembles the source of
 * an anonymous function whose body assigns window.DNA_APP_ENV, and evaluateScript wraps it in a
 * call and loads it through a javascript: URL. isPageOfBaseUrl separately decides whether a loaded
 * URL counts as the site's own page.
 */
package com.sylavel.api.article.renderer;

import android.net.Uri;
import android.webkit.WebView;

import com.sylavel.api.article.session.UserSession;
import com.sylavel.api.content.model.AbstractContent;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.livecoverage.LiveCoverageStatus;

import java.util.List;

import kotlin.text.StringsKt;

public final class WebViewScripts {
    private static String env;
    private static String userId;
    private static String userAccessLevel;
    private static String deviceId;
    public static final WebViewScripts INSTANCE = new WebViewScripts();

    private WebViewScripts() {
    }

    /**
     * putString escapes each value and maps null to an empty string, so a null story yields empty
     * text fields and false booleans rather than an error.
     */
    public static final String buildDnaScript(String baseArticleUrl, String urlSlug, NewsStory newsStory) {
        JsObjectBuilder siteBuilder = new JsObjectBuilder().append("window.DNA_APP_ENV = {").append("platform:'android',").putString("site", baseArticleUrl);
        String accessType = null;
        List<String> slugParts;
        String section;
        // The section is the first path segment of the slug
        if (urlSlug != null && (slugParts = StringsKt.split(urlSlug, new String[]{"/"}, false, 0)) != null) {
            section = slugParts.get(0);
        } else {
            section = null;
        }
        JsObjectBuilder titleBuilder = siteBuilder.putString("section", section).putString("route", urlSlug).putString("title", newsStory != null ? newsStory.getTitle() : null);
        AbstractContent.Id id;
        String capiId;
        if (newsStory != null && (id = newsStory.getId()) != null) {
            capiId = id.getValue();
        } else {
            capiId = null;
        }
        JsObjectBuilder storyBuilder = titleBuilder.putString("capiId", capiId).putString("byline", newsStory != null ? newsStory.getByline() : null)
                .putString("originalSource", newsStory != null ? newsStory.getOriginalSource() : null)
                .putString("dateUpdated", newsStory != null ? newsStory.getDateUpdated() : null)
                .putString("dateLive", newsStory != null ? newsStory.getDateLive() : null);
        if (newsStory != null) {
            PaidStatus paidStatus = newsStory.getPaidStatus();
            if (paidStatus != null) {
                accessType = paidStatus.toString();
            }
        }
        JsObjectBuilder accessBuilder = storyBuilder.putString("accessType", accessType);
        LiveCoverageStatus liveCoverage;
        boolean isBlog;
        // isBlog is true only when the story has live coverage that is not disabled.
        if (newsStory != null && (liveCoverage = newsStory.getLiveCoverage()) != null && !liveCoverage.isDisabled()) {
            isBlog = true;
        } else {
            isBlog = false;
        }
        // The trailing "};" closes the object literal and statement; build then removes the comma
        // after deviceId and closes the function body.
        return accessBuilder.putBoolean("isBlog", isBlog).putBoolean("commentsAllowed", newsStory != null && newsStory.isCommentsAllowed())
                .putBoolean("hasVideos", newsStory != null && newsStory.containsVideo()).putString("userId", userId)
                .putString("userAccessLevel", userAccessLevel).putString("env", env).putString("deviceId", deviceId).append("};").build();
    }

    public static final void loadJavascript(WebView webView, String js) {
        if(webView != null) {
            // Runs the code as given, with no function wrapper, unlike evaluateScript.
            webView.loadUrl("javascript:" + js);
        }

    }

    public static final void executeDnaScript(WebView webView, String baseArticleUrl, String urlSlug, NewsStory newsStory) {
        String script = buildDnaScript(baseArticleUrl, urlSlug, newsStory);
        evaluateScript(webView, script);
    }

    public static final void setAccountState(UserSession.AccountState accountState) {
        String accessLevel;
        if (accountState != null) {
            // Only full subscribers and registered users get their own level; every other state,
            // and null, maps to "anonymous".
            switch (accountState) {
                case FULL_SUBSCRIBER:
                    accessLevel = "subscriber";
                    break;
                case REGISTERED_USER:
                    accessLevel = "registered";
                    break;
                default:
                    accessLevel = "anonymous";
                    break;
            }
        } else {
            accessLevel = "anonymous";
        }

        userAccessLevel = accessLevel;
    }

    public static final void setEnv(String env) {
        // An empty string selects "prod"; any other value is stored as given.
        WebViewScripts.env = env.length() == 0 ? "prod" : env;
    }

    public static final void configure(String env, String deviceId) {
        setEnv(env);
        setDeviceId(deviceId);
    }

    public static final void evaluateScript(WebView webView, String script) {
        if(webView != null) {
            // The function source is wrapped in parentheses and invoked at once, e.g.
            // "javascript:(function() {...})()".
            webView.loadUrl("javascript:(" + script + ")()");
        }

    }

    public static final void setUserId(String userId) {
        WebViewScripts.userId = userId;
    }

    public static final void injectJwt(WebView webView, String jwt) {
        if(jwt == null) {
            jwt = "";
        }

        // Declares a const named jwt in the page; a null token becomes an empty string literal.
        loadJavascript(webView, "const jwt = '" + jwt + "';");
    }

    /**
     * Whether a page is the site's own, on the base URL's scheme and host, and so may be given the
     * reader's token. An embed loaded under the base URL, reported as that URL or about:blank, is
     * third-party HTML and is not.
     */
    public static boolean isPageOfBaseUrl(String url, String base) {
        if (url == null || url.equals("about:blank") || url.replaceFirst("/+$", "").equals(base.replaceFirst("/+$", ""))) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri expected = Uri.parse(base);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(expected.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(expected.getScheme());
    }

    public static final void setDeviceId(String id) {
        deviceId = id;
    }

    /**
     * Accumulates JavaScript source in call order. The initializer opens "function() {" before any
     * append and build closes it, so callers supply the inner statement and the object braces
     * themselves.
     */
    public static final class JsObjectBuilder {
        private final StringBuilder sb = new StringBuilder();

        {
            this.sb.append("function() {");
        }

        public final JsObjectBuilder append(String s) {
            this.sb.append(s);
            return this;
        }

        public final JsObjectBuilder putString(String key, String value) {
            StringBuilder quoted = (new StringBuilder()).append('\'');
            if(value == null) {
                value = "";
            }
            // Escape the value so it stays inside the single-quoted JS string literal
            value = value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");

            this.sb.append(key).append(":").append(quoted.append(value).append("',").toString());
            return this;
        }

        public final JsObjectBuilder putBoolean(String key, boolean value) {
            this.sb.append(key).append(":").append(value).append(",");
            return this;
        }

        /**
         * Removes only the last comma in the buffer, which is the separator left by the final put
         * once the closing "};" has been appended. The buffer is changed in place, so a second
         * call would remove another comma and add another brace.
         */
        public final String build() {
            int lastComma = this.sb.lastIndexOf(",");
            if(lastComma > 0) {
                this.sb.deleteCharAt(lastComma);
            }

            return this.sb.append("}").toString();
        }
    }
}
