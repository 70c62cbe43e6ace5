/*
 * Activity that shows one web page in a WebViewFragment under a toolbar. The layout is bound in
 * onCreate, and onPostCreate then sets up the toolbar and the fragment, both reading their inputs
 * from intent extras. Back first steps through the fragment's own history and leaves the activity
 * only when that has nothing to undo, while the toolbar's up button closes it at once.
 */
package com.sylavel.handset;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.f;

import com.sylavel.handset.databinding.ActivityWebviewBinding;
import com.sylavel.handset.fragment.WebViewFragment;
import com.sylavel.handset.model.NavItem;

public class WebViewActivity extends BaseStatusBarActivity {
    private ActivityWebviewBinding binding;
    private WebViewFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityWebviewBinding) f.a(this, R.layout.activity_webview);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupToolbar();
        loadWebFragment();
    }

    @Override
    public void onBackPressed() {
        // goBack returning true means the press was used inside the page.
        if (null != webFragment && webFragment.goBack()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    private void onNavigationClick(View view) {
        finish();
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        androidx.appcompat.app.ActionBar appBar = getSupportActionBar();
        if (appBar != null) {
            // The action bar title is cleared; the visible title comes from the binding below.
            appBar.setTitle((CharSequence) null);
            appBar.setDisplayHomeAsUpEnabled(true);
            appBar.setHomeButtonEnabled(true);
            binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);
        }

        int resTitle = getIntent().getIntExtra("extra_title_res_id", 0);
        // A string resource id takes precedence. A value of 0, the default for a missing extra,
        // falls back to the plain-text title extra, which may be null.
        if (resTitle != 0) {
            binding.setTitle(getString(resTitle));
        } else {
            binding.setTitle(getIntent().getStringExtra("extra_title"));
        }
    }

    private void loadWebFragment() {
        String url = getIntent().getStringExtra("extra_url");
        NavItem section = (NavItem) getIntent().getSerializableExtra("extra_section");
        // Without a URL no fragment is added and webFragment stays null, so back presses go
        // straight to the activity.
        if (!TextUtils.isEmpty(url)) {
            // A fragment restored with the activity is reused rather than added again.
            webFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
            if (webFragment == null) {
                webFragment = WebViewFragment.newInstance(url, getIntent().getBooleanExtra("extra_is_mobile", false));
                getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment_container, webFragment).commit();
            }
            // Content types are applied on every create, including to a restored fragment.
            if (section != null) webFragment.setContentTypes(section.jsItems);
        }
    }
}
