/*
 * Applies a theme passed in the launching intent to the comics screens and offers a lazily built
 * map from view id to view, so repeated findViewCached calls skip findViewById.
 */
package com.sylavel.module.comics.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylavel.module.comics.ComicsExtras;

import java.util.HashMap;

public abstract class BaseComicsActivity extends AppCompatActivity {
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        applyThemeFromIntent();
    }

    private final void applyThemeFromIntent() {
        int intExtra = getIntent().getIntExtra(ComicsExtras.INSTANCE.getThemeKey(), 0);
        // Only a positive resource id is applied; the default 0 keeps the activity's declared
        // theme.
        if (intExtra > 0) {
            setTheme(intExtra);
        }
    }

    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        // A null lookup is stored but reads back as a miss, so it is tried again on the next call.
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }
}
