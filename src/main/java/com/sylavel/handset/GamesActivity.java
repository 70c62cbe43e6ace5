package com.sylavel.handset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.sylavel.api.auth.AuthAPI;
import com.sylavel.handset.fragment.PuzzlesFragment;
import com.sylavel.handset.model.NavItem;

/**
 * The puzzles page: a card for each game of the app config, under the title the caller passes in
 * "com.sylavel.GAMES_PAGE_TITLE". A card opens its game in WebViewActivity; a premium game asks a
 * user without saved credentials through the games roadblock first.
 */
public class GamesActivity extends BaseStatusBarActivity implements PuzzlesFragment.PuzzleSelectedListener {

    private static final int RC_ROADBLOCK = 1;

    private Intent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("com.sylavel.GAMES_PAGE_TITLE"));
        toolbar.setNavigationOnClickListener(view -> finish());

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_fragment_container, PuzzlesFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onPuzzleSelected(NavItem puzzle) {
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("extra_title", puzzle.title);
        intent.putExtra("extra_url", puzzle.url);
        intent.putExtra("extra_section", puzzle);

        if (puzzle.premium && !AuthAPI.getInstance(getApplicationContext()).hasSavedCredentials()) {
            // The game opens only once the roadblock answers RESULT_OK.
            pendingIntent = intent;
            Intent roadblock = new Intent(getApplicationContext(), RoadblockActivity.class);
            roadblock.putExtra("extra_roadblock_type", Integer.valueOf(1));
            roadblock.putExtra("extra_actionbar_title", puzzle.title);
            startActivityForResult(roadblock, RC_ROADBLOCK);
        } else {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_ROADBLOCK && resultCode == Activity.RESULT_OK && pendingIntent != null) {
            // The user signed in or subscribed: MainActivity refreshes what depends on that.
            setResult(Activity.RESULT_OK);
            startActivity(pendingIntent);
        }
        pendingIntent = null;
    }
}
