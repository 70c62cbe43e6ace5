/*
 * Shows the closing onboarding page, with subscribe, login and start buttons and a close button
 * that all go to one click handler dispatching on view id. The layout depends on AuthAPI state: an
 * access token hides the login button and the existing-member text, and saved credentials as well
 * also hide the divider and subscribe button and switch to thank-you text. Outside tutorial mode,
 * any click records onboarding as shown. Login starts LoginActivity with request code 1, and
 * either result then opens MainActivity.
 */
package com.sylavel.handset.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.handset.LoginActivity;
import com.sylavel.handset.MainActivity;
import com.sylavel.handset.R;
import com.sylavel.handset.model.AppConfig;
import com.sylavel.handset.utils.PreferenceHelper;

public class OnboardingPremiumFragment extends Fragment implements View.OnClickListener {

    /**
     * Set by newInstance and read back from the bundle in onViewCreated after recreation.
     */
    private boolean tutorialMode;

    public static OnboardingPremiumFragment newInstance(boolean tutorialMode) {
        OnboardingPremiumFragment fragment = new OnboardingPremiumFragment();
        fragment.tutorialMode = tutorialMode;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding_premium, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        Button subscribeButton = (Button) view.findViewById(R.id.findMoreButton);
        Button loginButton = (Button) view.findViewById(R.id.loginButton);
        TextView startMyNews = (TextView) view.findViewById(R.id.start_my_news);

        startMyNews.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);

        // All three buttons share one regular typeface loaded through TypefaceCache.
        subscribeButton.setTypeface(TypefaceCache.getTypefaceForResource(getContext(),R.string.font_guardian_regular));
        loginButton.setTypeface(TypefaceCache.getTypefaceForResource(getContext(),R.string.font_guardian_regular));
        startMyNews.setTypeface(TypefaceCache.getTypefaceForResource(getContext(),R.string.font_guardian_regular));

        if (savedInstanceState != null) {
            tutorialMode = savedInstanceState.getBoolean("tutorial_mode");
        }

        if (tutorialMode) {
            // In tutorial mode the start button is relabelled, and onClick then only finishes the
            // activity.
            startMyNews.setText(R.string.okay_text);
        }

        // With no access token all controls stay visible. With a token, login is hidden. With a
        // token and saved credentials, subscribe is hidden too and the heading and message change.
        if (AuthAPI.getInstance(getContext()).hasAccessToken()) {
            View divider = view.findViewById(R.id.divider_line);
            loginButton.setVisibility(View.GONE);
            View existingMemberText = view.findViewById(R.id.existingMemberText);
            existingMemberText.setVisibility(View.GONE);
            if (AuthAPI.getInstance(getContext()).hasSavedCredentials()) {
                divider.setVisibility(View.GONE);
                View findMoreButton = view.findViewById(R.id.findMoreButton);
                findMoreButton.setVisibility(View.GONE);
                TextView heading = (TextView) view.findViewById(R.id.heading);
                heading.setText(R.string.view_tutorial_thanks_title);
                TextView subscribeText = (TextView) view.findViewById(R.id.subscribeText);
                subscribeText.setText(R.string.view_tutorial_subscriber_msg);
            }
        }

        // The close button uses the same onClick as the other three, through a method reference.
        view.findViewById(R.id.close_button).setOnClickListener(this::onClick);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("tutorial_mode", tutorialMode);
    }


    @Override
    public void onClick(View view) {

        // Runs before the id dispatch, so outside tutorial mode the login and subscribe clicks
        // also record onboarding as shown.
        if (!tutorialMode)
            PreferenceHelper.setOnboardingShown(getContext().getApplicationContext());

        if (view.getId() == R.id.start_my_news) {
            if (tutorialMode) {
                getActivity().finish();
            } else {
                navigateToMain();
            }
        } else if (view.getId() == R.id.loginButton) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // Request code 1 is the value onActivityResult checks.
            startActivityForResult(intent, 1);
        } else if (view.getId() == R.id.findMoreButton) {
            RemoteConfig mRemoteConfig = RemoteConfig.getInstance(getActivity());
            AppConfig appConfig = (AppConfig) mRemoteConfig.getConfig(AppConfig.class);
            // The address comes from the remote AppConfig and is opened with ACTION_VIEW, leaving
            // this page in place.
            Uri uri = Uri.parse(appConfig.getRoadblockUrls());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (view.getId() == R.id.close_button){
            // In tutorial mode closing only finishes the activity. Otherwise it takes the same
            // path as the start button.
            if (tutorialMode) {
                getActivity().finish();
            } else {
                PreferenceHelper.setOnboardingShown(getContext().getApplicationContext());
                navigateToMain();
            }
        }
    }

    /**
     * Finishing after the start removes the onboarding activity, so back from MainActivity does
     * not return here.
     */
    private void navigateToMain() {
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Either login outcome goes to the main
            // screen, even in tutorial mode. The null check skips this once the fragment has left
            // its activity.
            if ((resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_OK) && getActivity() != null) {
                navigateToMain();
            }
        }
    }
}
