/*
 * Shows either a remote URL or an HTML string inside a WebView row. The holder sets up the WebView
 * once, with JavaScript, DOM storage, two JavaScript bridges that forward an email to the
 * TrackingCallback, and a touch hook that reports the first touch. Each bind installs a new
 * WebViewClient. On every page start it runs the analytics script, and on pages under the base URL
 * it also injects the access token. After the first page has loaded it tries to send link
 * navigation to an external app. Call setAnalyticsData before binding for the script to receive
 * that data.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.article.fragment.TrackingCallback;
import com.sylavel.api.article.renderer.WebViewScripts;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.content.model.NewsStory;

public  class WebRowComponent extends Row {

    private String content;
    private boolean loadAsUrl;
    private String baseUrl;
    public final TrackingCallback listener;
    private final String trackingId;
    private boolean scrollable;
    private String analyticsPath;
    private NewsStory analyticsStory;

    public static class WebRowViewHolder extends RecyclerView.ViewHolder {

        /**
         * Swapped by bindListener on each bind. The bridges and the touch hook read these fields
         * when they fire, so they always report to the most recent row.
         */
        private TrackingCallback listener;
        private String trackingId;
        private boolean iframeTracked = false;
        public WebView webView;

        public ProgressBar progressBar;

        public WebRowViewHolder(View itemView, boolean scrollable) {
            super(itemView);
            webView = (WebView) itemView.findViewById(R.id.webviewrow);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setFocusable(true);
            webView.setFocusableInTouchMode(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webView.setOnTouchListener((v, event) -> onTouch(v, event));

            if (webView instanceof ScrollableWebview) {
                ((ScrollableWebview) webView).setScrollable(scrollable);
            }

            // Exposed to page scripts as "login"; the call forwards the email to onSelected, and
            // is ignored while no listener is bound.
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void sendNativeLoginAction(String email) {
                    if (listener != null) {
                        listener.onSelected(email);
                    }
                }
            }, "login");

            // Exposed as "register"; forwards the email to onDismissed.
            webView.addJavascriptInterface(new Object(){
                @JavascriptInterface
                public void sendNativeRegisterAction(String email) {
                    if (listener != null) {
                        listener.onDismissed(email);
                    }
                }
            }, "register");

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBarWebviewRow);

        }


        public void bindListener(TrackingCallback listener, String trackingId) {
            this.listener = listener;
            this.trackingId = trackingId;
            // Resetting the flag lets a recycled holder report the first touch again for its new
            // row.
            this.iframeTracked = false;
        }

        // Reports the first touch on the embedded content once.
        private boolean onTouch(View v, MotionEvent event) {
            // The flag is set only when a listener received the event. Returning false lets the
            // WebView still handle the touch.
            if (event.getAction() == MotionEvent.ACTION_DOWN && !iframeTracked) {
                if (listener != null) {
                    listener.onEvent2(trackingId, "iframe");
                    iframeTracked = true;
                }
            }
            return false;
        }

    }

    public WebRowComponent(Context context, String content, boolean isUrl, String baseUrl, RowStyle rowStyle, String trackingId, TrackingCallback listener, boolean scrollable) {
        super(context, RowType.WEBVIEW, R.layout.row_web, rowStyle);
        loadAsUrl = isUrl;
        this.content = content;
        this.trackingId = trackingId;
        this.listener = listener;
        this.scrollable = scrollable;
        // A fixed default base URL is used when none is given, so loadDataWithBaseURL always has
        // one.
        if (baseUrl == null) baseUrl = "http://www.google.com/";
        this.baseUrl = baseUrl;
    }


    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new WebRowViewHolder(itemView, scrollable);
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder) {

        final WebRowViewHolder viewHolder = (WebRowViewHolder) holder;
        viewHolder.bindListener(listener, trackingId);

        viewHolder.webView.setWebViewClient(new WebViewClient() {

            // Belongs to this client instance, so each bind starts again with link interception
            // off until the first page finishes.
            private boolean pageLoaded;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoaded = true;
                viewHolder.progressBar.setVisibility(View.GONE);
                // Clearing with true also removes disk-cached files after each finished page.
                view.clearCache(true);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // The access token is injected only for pages under baseUrl; the analytics script
                // below runs on every page start.
                if (WebViewScripts.isPageOfBaseUrl(url, baseUrl)) {
                    WebViewScripts.injectJwt(view, AuthAPI.getInstance(view.getContext()).getAccessToken());
                }

                WebViewScripts.executeDnaScript(
                        view,
                        view.getResources().getString(R.string.analytics_page_name_prefix),
                        analyticsPath,
                        analyticsStory);

                viewHolder.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Until the first page has finished, returning false lets the WebView follow
                // redirects itself. After that, a link opens externally when some app can handle
                // it; otherwise the WebView loads it.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && pageLoaded) {
                    return openExternalLink(view, request.getUrl());
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The String overload is the path used before Lollipop and follows the same rule.
                return pageLoaded ? openExternalLink(view, Uri.parse(url)) : super.shouldOverrideUrlLoading(view, url);
            }

        });

        if (loadAsUrl) {
            viewHolder.webView.loadUrl(content);
        } else {
            // Inline HTML gets baseUrl so relative links and resources resolve against it.
            viewHolder.webView.loadDataWithBaseURL(baseUrl, content, "text/html", "UTF-8", null);
        }
    }

    private boolean openExternalLink(WebView view, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);

        PackageManager packageManager = view.getContext().getPackageManager();
        // Starts the activity only if at least one app matches the intent; false lets the WebView
        // load the URL instead.
        if (packageManager != null && packageManager.queryIntentActivities(intent, 0).size() > 0) {
            view.getContext().startActivity(intent);
            return true;
        }

        return false;
    }

    public void setAnalyticsData(String analyticsPath, NewsStory analyticsStory) {
        this.analyticsPath = analyticsPath;
        this.analyticsStory = analyticsStory;
    }

}
