package com.sylavel.handset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sylavel.handset.fragment.OnboardingFragment;
import com.sylavel.handset.fragment.OnboardingMyNewsFragment;
import com.sylavel.handset.fragment.OnboardingPremiumFragment;

/**
 * Onboarding pages, one after another: welcome, My News, then the premium page. The splash screen
 * opens it when onboarding is due; settings opens it in tutorial mode, where each page can be
 * closed.
 */
public class OnboardingActivity extends BaseStatusBarActivity {
    /**
     * While onboarding is not yet recorded as shown, it comes back on every this many launches.
     */
    public static final int ONBOARDING_LAUNCH_INTERVAL = 5;

    private static final String EXTRA_TUTORIAL_MODE = "extra_tutorial_mode";
    private static final String STATE_PAGE = "onboarding_page";

    private boolean tutorialMode;
    private int page;

    public static Intent createIntent(Context context, boolean tutorialMode) {
        return new Intent(context, OnboardingActivity.class).putExtra(EXTRA_TUTORIAL_MODE, tutorialMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        tutorialMode = getIntent().getBooleanExtra(EXTRA_TUTORIAL_MODE, false);
        if (savedInstanceState == null) {
            showPage(0);
        } else {
            page = savedInstanceState.getInt(STATE_PAGE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_PAGE, page);
    }

    /**
     * Called by a page's next button; the last page has none.
     */
    public void showNextPage() {
        showPage(page + 1);
    }

    private void showPage(int page) {
        Fragment fragment;
        switch (page) {
            case 0:
                fragment = OnboardingFragment.newInstance(tutorialMode);
                break;
            case 1:
                fragment = OnboardingMyNewsFragment.newInstance(R.drawable.onboarding_mynews_header,
                        R.drawable.onboarding_mynews_title, R.string.onboarding_mynews_title,
                        R.string.onboarding_mynews_details, tutorialMode);
                break;
            default:
                fragment = OnboardingPremiumFragment.newInstance(tutorialMode);
                break;
        }
        this.page = page;
        getSupportFragmentManager().beginTransaction().replace(R.id.onboarding_container, fragment).commit();
    }
}
