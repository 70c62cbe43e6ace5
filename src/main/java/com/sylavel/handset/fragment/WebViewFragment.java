/*
 * Fragment that shows one URL in a WebView, configured through the setters that newInstance calls
 * and kept across recreation through saved instance state. On view creation it sets up the
 * WebView, removes cookies and then loads the start URL, setting the action bar title when one is
 * given. Its WebViewClient passes two fixed tracking URLs to NielsenTracker instead of loading
 * them, shows a progress bar while pages load, and injects a JWT access token into pages on the
 * start URL's host when contentTypes asks for it. Load and SSL errors show a retry button and
 * blank the page, and goBack walks history while skipping those blank pages.
 */
package com.sylavel.handset.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sylavel.api.article.renderer.WebViewScripts;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.handset.R;
import com.sylavel.handset.model.NavItem;
import com.sylavel.handset.utils.NielsenTracker;

import java.util.ArrayList;
import java.util.List;

public class WebViewFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = WebViewFragment.class.getSimpleName();
    /**
     * Bundle keys shared by onSaveInstanceState and onCreate, so the values set through the
     * setters survive recreation.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_FIXED_WIDTH = "fixedWidth";
    private static final String KEY_FIT_TO_SCREEN = "fitToScreen";
    private static final String KEY_CONTENT_TYPES = "contentTypes";
    /**
     * Set through the setters called in newInstance and restored from saved state; the public
     * constructor alone leaves url null, so nothing loads.
     */
    private WebView webView;
    /**
     * Also the reference host that isStartUrlHost compares each started page against.
     */
    private String url;
    private String title;
    private boolean fitToScreen;
    private boolean fixedWidth;
    private View retryView;
    /**
     * Null or empty means no token is injected.
     */
    private List<NavItem.TokenType> contentTypes;

    /**
     * The shorter overloads fill in defaults: fixedWidth false, fitToScreen true, contentTypes
     * null, and a null title when none is passed.
     */
    public static WebViewFragment newInstance(String url, String title) {
        return newInstance(url, title, false);
    }

    public static WebViewFragment newInstance(String url, String title, boolean fixedWidth) {
        return newInstance(url, title, fixedWidth, true);
    }

    public static WebViewFragment newInstance(String url, String title, boolean fixedWidth, boolean fitToScreen) {
        return newInstance(url, title, fixedWidth, fitToScreen, null);
    }

    public static WebViewFragment newInstance(String url, String title, boolean fixedWidth, boolean fitToScreen, List<NavItem.TokenType> contentTypes){
        WebViewFragment fragment = new WebViewFragment();
        fragment.setUrl(url);
        fragment.setFixedWidth(fixedWidth);
        fragment.setTitle(title);
        fragment.setFitToScreen(fitToScreen);
        fragment.setContentTypes(contentTypes);
        return fragment;
    }

    public static WebViewFragment newInstance(final String url, boolean fixedWidth) {
        return newInstance(url, null, fixedWidth);
    }

    public static WebViewFragment newInstance(final String url) {
        return newInstance(url, false);
    }

    private void initWebView(View v) {
        webView = (WebView) v.findViewById(R.id.webViewMainContent);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // The wide viewport is used only when the width is not fixed, so a fixed-width page keeps
        // the WebView's default viewport.
        if (!fixedWidth) {
            webView.getSettings().setUseWideViewPort(true);
        }

        if (fitToScreen) {
            // A scale of 1 asks for the smallest zoom, which together with overview mode starts
            // the page zoomed out to fit.
            webView.setInitialScale(1);
        }

        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // File URLs may not reach other files or origins from script, while file and content URLs
        // themselves may still be loaded.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            final String url = request.getUrl().toString();

            // The two fixed URLs go to NielsenTracker.forwardEvent and are not loaded (true); any
            // other URL loads normally (false). The string overload below applies the same rule on
            // older API levels.
            if ("nielsenappsdk://1".equals(url) || "nielsenappsdk://0".equals(url)) {
                NielsenTracker.getInstance(getActivity().getApplicationContext()).forwardEvent(url);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if ("nielsenappsdk://1".equals(url) || "nielsenappsdk://0".equals(url)) {
                NielsenTracker.getInstance(getActivity().getApplicationContext()).forwardEvent(url);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            setLoadingVisible(false);

            // The cache, including its disk files, is cleared after every finished page.
            view.clearCache(true);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            setLoadingVisible(true);

            // The token goes only to pages whose host matches the start URL's host.
            if (isStartUrlHost(url)) {
                injectJwtTokens(view);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Limited to API levels below M, where this overload is the one reporting errors; from
            // M the request-based overload below handles them, so the error is not shown twice.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                showError(errorCode);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // Subresource failures are only logged; retry appears for main-frame failures and for
            // errors reported without a request.
            if (request != null) {
                if (request.getUrl() != null) {
                    Log.e(TAG, String.format("Request failed for %s", request.getUrl().toString()));
                }

                if (request.isForMainFrame()) {
                    showError(error.getErrorCode());
                }
            } else {
                showError(error.getErrorCode());
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load and is reported as a failed handshake, which shows
            // both the toast and the retry button.
            handler.cancel();
            showError(WebViewClient.ERROR_FAILED_SSL_HANDSHAKE);
        }

        /**
         * check if content contains content types needing jwt injected
         * @param view checks this webViews content
         */
        private void injectJwtTokens(WebView view) {
            // Each JWT entry injects the token, so a duplicate entry injects it again; other token
            // types do nothing.
            if (contentTypes != null) {
                for (NavItem.TokenType contentType : contentTypes) {
                    switch (contentType) {
                        case JWT:
                            WebViewScripts.injectJwt(view, AuthAPI.getInstance(view.getContext()).getAccessToken());
                            break;
                    }
                }
            }
        }
    };

    private void showError(int errorCode) {
        // Connection-type codes also show a no-network toast; every code except an unsupported
        // scheme shows retry, so that code alone changes nothing on screen.
        if (errorCode == WebViewClient.ERROR_TIMEOUT ||
                errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE ||
                errorCode == WebViewClient.ERROR_BAD_URL ||
                errorCode == WebViewClient.ERROR_HOST_LOOKUP ||
                errorCode == WebViewClient.ERROR_CONNECT) {
            Toast.makeText(getActivity(), getResources().getString(R.string.dialog_msg_no_network), Toast.LENGTH_SHORT).show();
        }

        if (errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            showRetry();
        }
    }

    /**
     * loads content url into the webview and clears any cookies
     */
    private void loadStartUrl() {
        if (this.url != null) {
            // removeAllCookie is the only call available before API 21; the url loads only once
            // the cookies are removed.
            if (Build.VERSION.SDK_INT < 21) {
                CookieManager.getInstance().removeAllCookie();
                webView.loadUrl(this.url);
            } else {
                // The load runs in the callback after the cookies are gone, reading the url field
                // at that time.
                CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                        webView.loadUrl(url);
                    }
                });
            }
        }
    }

    private boolean isStartUrlHost(String pageUrl) {
        if (this.url == null || pageUrl == null) {
            return false;
        }
        // Hosts that differ only in case match, and a start URL without a host never matches.
        String startHost = Uri.parse(this.url).getHost();
        String pageHost = Uri.parse(pageUrl).getHost();
        return startHost != null && startHost.equalsIgnoreCase(pageHost);
    }

    private void showRetry() {
        retryView.setVisibility(View.VISIBLE);
        // Blanking the WebView drops the failed page from view; the resulting about:blank entries
        // are what goBack skips.
        webView.setVisibility(View.GONE);
        webView.clearHistory();
        webView.loadUrl("about:blank");
    }

    private void showContent() {
        retryView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    private void setLoadingVisible(boolean visible) {
        // Looked up on each call, and a no-op once the fragment has no view.
        View v = getView();

        if (v != null) {
            v.findViewById(R.id.progressBarLoading).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The null checks cover lifecycle callbacks that run before onViewCreated has assigned
        // webView.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }

        super.onDestroy();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            url = savedInstanceState.getString(KEY_URL);
            title = savedInstanceState.getString(KEY_TITLE);
            fixedWidth = savedInstanceState.getBoolean(KEY_FIXED_WIDTH);
            // Defaults to true when the key is missing, matching the newInstance default.
            fitToScreen = savedInstanceState.getBoolean(KEY_FIT_TO_SCREEN, true);
            contentTypes = (List<NavItem.TokenType>) savedInstanceState.getSerializable(KEY_CONTENT_TYPES);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_URL, url);
        outState.putString(KEY_TITLE, title);
        outState.putBoolean(KEY_FIXED_WIDTH, fixedWidth);
        outState.putBoolean(KEY_FIT_TO_SCREEN, fitToScreen);
        // Copied into an ArrayList because putSerializable needs a Serializable value and the
        // field may hold any List.
        outState.putSerializable(KEY_CONTENT_TYPES, contentTypes != null ? new ArrayList<>(contentTypes) : null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        // Returning no view means onViewCreated is not called, so nothing is set up or loaded.
        if (vg == null) {
            return null;
        }

        return inflater.inflate(R.layout.fragment_webview, vg, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        initWebView(v);
        loadStartUrl();

        setHasOptionsMenu(true);

        // The title and up button are set only inside an AppCompatActivity and only when a title
        // was given.
        if (getActivity() instanceof AppCompatActivity) {
            if (title != null) {
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                activity.getSupportActionBar().setTitle(title);
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        retryView = v.findViewById(R.id.fabRetry);
        retryView.setOnClickListener(this);
    }

    /**
     * set url requested content types eg jwt
     * @param contentTypes list of content types
     */
    public void setContentTypes(List<NavItem.TokenType> contentTypes) {
        this.contentTypes = contentTypes;
    }

    public void setFixedWidth(boolean fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    /**
     * go backwards in web history, skipping blank pages
     * @return true if backwards operation was performed, false otherwise
     */
    public boolean goBack() {
        // Returns false while the retry button hides the WebView. Example: history [A,
        // about:blank, B] at index 2 checks i = -1 (blank, skipped), then i = -2 (A), and calls
        // goBackOrForward(-2).
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            WebBackForwardList history = webView.copyBackForwardList();
            int c = history.getCurrentIndex();
            int i = 0;

            while(webView.canGoBackOrForward(--i)) {
                if (!"about:blank".equals(history.getItemAtIndex(c + i).getUrl())) {
                    webView.goBackOrForward(i);
                    return true;
                }
            }
        }

        return false;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFitToScreen(boolean fitToScreen) {
        this.fitToScreen = fitToScreen;
    }

    @Override
    public void onClick(View v) {
        // Retrying shows the WebView again and reloads the start URL with the cookies removed once
        // more.
        if (v == retryView) {
            showContent();
            loadStartUrl();
        }
    }
}
