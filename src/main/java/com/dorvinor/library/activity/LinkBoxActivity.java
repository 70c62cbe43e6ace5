package com.dorvinor.library.activity;

import android.os.Bundle;

import com.dorvinor.library.R;

/** Shows a page's web link, passed under "extra_url", inside the reader. */
public class LinkBoxActivity extends WebViewActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.smedia_activity_linkbox);
        setUrl(getIntent().getStringExtra("extra_url"));
        super.onCreate(savedInstanceState);
    }
}
