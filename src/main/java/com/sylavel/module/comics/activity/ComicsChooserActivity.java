/*
 * Lists the available comics and opens the chosen one in ComicsActivity. onCreate sets the layout,
 * then observes the comics features from ComicsViewModel and builds the toolbar from the intent
 * extras that createIntent writes. Each feed update is filtered to supported comics, merged with
 * the predefined ones by PredefinedComicsLoader and handed to a ComicsAdapter whose click callback
 * starts the comic screen. A null feed still shows whatever the predefined merge yields.
 */
package com.sylavel.module.comics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.module.comics.ComicsExtras;
import com.sylavel.module.comics.R;
import com.sylavel.module.comics.events.ComicsEventBus;
import com.sylavel.module.comics.fragment.adapter.ComicsAdapter;
import com.sylavel.module.comics.model.Comics;
import com.sylavel.module.comics.predefined.PredefinedComicsLoader;
import com.sylavel.module.comics.viewmodel.ComicsViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ComicsChooserActivity extends BaseComicsActivity {
    public static final Companion Companion = new Companion();
    private HashMap viewCache;

    public static final Intent createIntent(Context context, String title, int theme, int titleAppearance) {
        return Companion.createIntent(context, title, theme, titleAppearance);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Stores the title, theme resource id and title text appearance under the ComicsExtras
         * keys; setupToolbar and BaseComicsActivity read them back, and launchComic forwards the
         * theme.
         */
        public final Intent createIntent(Context context, String title, int theme, int titleAppearance) {
            Intent intent = new Intent(context, ComicsChooserActivity.class);
            intent.putExtra(ComicsExtras.INSTANCE.getTitleKey(), title);
            intent.putExtra(ComicsExtras.INSTANCE.getThemeKey(), theme);
            intent.putExtra(ComicsExtras.INSTANCE.getTitleAppearanceKey(), titleAppearance);
            return intent;
        }
    }

    private final void observeFeeds() {
        // The view model is scoped to this activity, and the observer below is bound to the
        // activity's lifecycle, so updates stop once the screen is destroyed.
        ViewModel viewModel = ViewModelProviders.of(this).get(ComicsViewModel.class);
        ((ComicsViewModel) viewModel).observeComicsFeatures().observe(this, new Observer<Comics.Features>() {
            @Override
            public final void onChanged(Comics.Features feed) {
                if (feed == null) {
                    ComicsChooserActivity.this.onNoFeeds();
                } else {
                    ComicsChooserActivity.this.populateGrid(feed);
                }
                ((ContentLoadingProgressBar) ComicsChooserActivity.this.findViewCached(R.id.progressBarLoading)).hide();
            }
        });
    }

    private final void launchComic(int position) {
        // Passes the clicked adapter position and the same theme extra (0 if absent) on to the
        // comic screen.
        startActivity(ComicsActivity.Companion.createIntent((Context) this, position, getIntent().getIntExtra(ComicsExtras.INSTANCE.getThemeKey(), 0)));
    }

    private final void onNoFeeds() {
        populateGrid(null);
    }

    private final void populateGrid(final Comics.Features feed) {
        PredefinedComicsLoader predefinedComicsLoader = PredefinedComicsLoader.INSTANCE;
        Context applicationContext = getApplicationContext();
        List<Comics.ComicItem> list = null;
        List<Comics.ComicItem> items = feed != null ? feed.getComics() : null;
        // Unsupported comics are dropped; with no feed the list stays null rather than empty.
        if (items != null) {
            list = new ArrayList<>();
            for (Comics.ComicItem next : items) {
                if (PredefinedComicsLoader.INSTANCE.isSupportedComic(next)) {
                    list.add(next);
                }
            }
        }
        List mergeWithPredefined = predefinedComicsLoader.mergeWithPredefined(applicationContext, list);
        // The column count comes from resources and is given to the adapter, while the list itself
        // uses a linear layout manager.
        int integer = getResources().getInteger(R.integer.comics_chooser_grid_num_of_columns);
        ((RecyclerView) findViewCached(R.id.recyclerViewComicsChooser)).setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        ((RecyclerView) findViewCached(R.id.recyclerViewComicsChooser)).setHasFixedSize(true);
        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.recyclerViewComicsChooser);
        // The Kotlin callback receives the clicked position and must return Unit.
        recyclerView.setAdapter(new ComicsAdapter(mergeWithPredefined, integer, (Function1<Integer, Unit>) position -> {
            launchComic(position);
            return Unit.INSTANCE;
        }));
    }

    private final void setupToolbar() {
        setSupportActionBar((Toolbar) findViewCached(R.id.toolbarComicsChooser));
        ActionBar actionBar = getSupportActionBar();
        // Each action bar call is skipped when no support action bar exists.
        if (actionBar != null) {
            actionBar.setTitle((CharSequence) getIntent().getStringExtra(ComicsExtras.INSTANCE.getTitleKey()));
        }
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
        }
        ((Toolbar) findViewCached(R.id.toolbarComicsChooser)).setNavigationOnClickListener(view -> finish());
        ((Toolbar) findViewCached(R.id.toolbarComicsChooser)).setTitleTextAppearance(getApplicationContext(), getIntent().getIntExtra(ComicsExtras.INSTANCE.getTitleAppearanceKey(), 0));
    }

    @Override
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before observeFeeds and setupToolbar, since both look up views
        // that exist only after inflation.
        setContentView(R.layout.activity_comics_chooser);
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            // Phones are locked to portrait (value 1); tablets keep free rotation.
            setRequestedOrientation(1);
        }
        observeFeeds();
        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static event listener so that it no longer refers to anything captured while
        // this screen was alive.
        ComicsEventBus.clearListener();
    }
}
