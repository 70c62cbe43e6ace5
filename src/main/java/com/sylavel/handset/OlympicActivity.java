package com.sylavel.handset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sylavel.handset.fragment.MedalTallyFragment;
import com.sylavel.handset.fragment.TallyFragment;

/**
 * The Olympics, Commonwealth Games and FIFA screens: the document at the drawer item's url, a
 * medal tally or (for a slug with "schedule") an event schedule picked by sport in the spinner,
 * or FIFA's group standings.
 */
public class OlympicActivity extends AppCompatActivity {

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_SLUG = "extra_slug";
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_LAYOUTS = "extra_layouts";
    private static final String EXTRA_GROUPS = "extra_groups";

    /** The Olympics: the plain medal table rows, the Commonwealth Games' schedule layouts. */
    public static Intent createIntent(Context context, String title, String slug, String url) {
        return createIntent(context, title, slug, url, R.layout.row_medal_header, R.layout.row_medal_tally,
                R.layout.dropdown_menu_commonwealth, R.layout.content_event_schedule_commonwealth,
                R.layout.row_event_scheduler_commonwealth);
    }

    public static Intent createIntent(Context context, String title, String slug, String url, int tallyHeaderLayout,
            int tallyBodyLayout, int menuLayout, int eventLayout, int rowLayout) {
        return createIntent(context, title, slug, url, tallyHeaderLayout, tallyBodyLayout, menuLayout, eventLayout,
                rowLayout, false);
    }

    /** With groups true the document is a set of group standings (FIFA). */
    public static Intent createIntent(Context context, String title, String slug, String url, int tallyHeaderLayout,
            int tallyBodyLayout, int menuLayout, int eventLayout, int rowLayout, boolean groups) {
        return new Intent(context, OlympicActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_SLUG, slug)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_LAYOUTS, new int[] {tallyHeaderLayout, tallyBodyLayout, menuLayout, eventLayout, rowLayout})
                .putExtra(EXTRA_GROUPS, groups);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olympic);
        Intent intent = getIntent();
        String slug = intent.getStringExtra(EXTRA_SLUG);
        setTitle(intent.getStringExtra(EXTRA_TITLE));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only the event schedule picks its rows by sport.
        findViewById(R.id.spinner).setVisibility(slug.contains("schedule") ? View.VISIBLE : View.GONE);

        if (savedInstanceState == null) {
            String url = intent.getStringExtra(EXTRA_URL);
            int[] layouts = intent.getIntArrayExtra(EXTRA_LAYOUTS);
            Fragment fragment = intent.getBooleanExtra(EXTRA_GROUPS, false)
                    ? TallyFragment.Companion.newInstance(slug, url, layouts[0], layouts[1], layouts[2], layouts[3], layouts[4])
                    : MedalTallyFragment.Companion.newInstance(slug, url, layouts[0], layouts[1], layouts[2], layouts[3], layouts[4]);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
