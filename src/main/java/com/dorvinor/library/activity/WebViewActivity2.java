/*
 * A base activity that shows one web page in a WebView, with a loading bar and a refresh button.
 * onCreate looks up its views by id and loads url straight away, so the layout with those ids and
 * the url must both be in place when it runs. JavaScript and DOM storage are on, and every link
 * opens in the same view.
 */
package com.dorvinor.library.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dorvinor.library.R;

public abstract class WebViewActivity2 extends FragmentActivity {
    protected String url = null;
    protected WebView webView = null;

    protected void setUrl(String url) {
        if (url.startsWith("https://")) {
            this.url = url;
        } else if (!url.startsWith("http://")) {
            this.url = "http://" + url;
        } else {
            this.url = url;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView btnRefreshWebsite = (TextView) findViewById(R.id.btn_refresh_website);
        this.webView = (WebView) findViewById(R.id.wv_linkbox);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progbar_linkbox_loading);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setBackgroundColor(0);
        if (Build.VERSION.SDK_INT > 11) {
            this.webView.setLayerType(1, null);
        }
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        final ProgressBar progressBar2 = progressBar;
        this.webView.setWebViewClient(new WebViewClient() {
            // The bar is hidden when a page finishes and shown again when the next one starts.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar2.setVisibility(View.INVISIBLE);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar2.setVisibility(View.VISIBLE);
            }

            // Returning true after loadUrl keeps each followed link inside this WebView instead of
            // handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("TAG", url);
                view.loadUrl(url);
                return true;
            }
        });
        this.webView.loadUrl(this.url);
        // Reloads whatever page the view is currently on, which may differ from url after link
        // clicks.
        btnRefreshWebsite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WebViewActivity2.this.webView.reload();
            }
        });
    }
}
