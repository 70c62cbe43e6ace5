package com.sylavel.handset;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.sylavel.api.auth.AuthAPI;
import com.sylavel.handset.fragment.RoadblockFragment;

/**
 * Shows the roadblock of the type in "extra_roadblock_type" under a toolbar titled
 * "extra_actionbar_title". It finishes with RESULT_OK once a login from the roadblock makes the
 * user a subscriber, so the caller can open what the roadblock stood in front of.
 */
public class RoadblockActivity extends BaseStatusBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roadblock);

        Toolbar toolbar = (Toolbar) findViewById(R.id.roadblock_toolbar);
        toolbar.setTitle(getIntent().getStringExtra("extra_actionbar_title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> finish());

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.roadblock_container,
                            RoadblockFragment.newInstance(getIntent().getIntExtra("extra_roadblock_type", 0)))
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the roadblock's login.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (AuthAPI.getInstance(getApplicationContext()).hasSavedCredentials()) {
                setResult(RESULT_OK);
                finish();
            } else {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.roadblock_container);
                if (fragment instanceof RoadblockFragment) {
                    ((RoadblockFragment) fragment).refreshSubscription();
                }
            }
        }
    }
}
