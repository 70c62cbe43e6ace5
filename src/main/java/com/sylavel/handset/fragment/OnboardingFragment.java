/*
 * Shows the welcome page of onboarding: a heading whose masthead line is coloured, an HTML body, a
 * Next button that asks the host OnboardingActivity for the next page, and a maybe-later button.
 * Maybe-later reads an onboarding launch counter and either opens MainActivity directly or asks
 * through a dialog whether to show onboarding again. In tutorial mode the maybe-later button is
 * replaced by a close button that only finishes the activity. The mode lives in a field and is
 * carried across recreation through the saved-state bundle.
 */
package com.sylavel.handset.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.sylavel.handset.MainActivity;
import com.sylavel.handset.OnboardingActivity;
import com.sylavel.handset.R;
import com.sylavel.handset.utils.PreferenceHelper;

public class OnboardingFragment extends Fragment {


    /**
     * Set by newInstance, not through fragment arguments. After recreation it is false until
     * onViewCreated reads it back from the bundle.
     */
    boolean tutorialMode;

    public static OnboardingFragment newInstance(boolean tutorialMode) {
        OnboardingFragment fragment = new OnboardingFragment();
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
        return inflater.inflate(R.layout.fragment_onboarding, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView heading = (TextView) view.findViewById(R.id.heading);
        TextView body = (TextView) view.findViewById(R.id.body);
        TextView maybeLaterButton = (TextView) view.findViewById(R.id.maybe_later_button);
        View button = view.findViewById(R.id.bottom_next);
        View titleImage = view.findViewById(R.id.title_image);
        titleImage.setVisibility(View.GONE);

        String welcome = getString(R.string.welcome_msg);
        String masthead = getString(R.string.welcome_masthead);
        SpannableString spannable = new SpannableString(welcome + "\n" + masthead);
        // The span runs from the end of welcome to the end, so it colours the newline and the
        // masthead. With welcome "Hi" and masthead "X", it covers indexes 2 to 4.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ob_blue)), welcome.length(), spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        heading.setText(spannable);
        body.setText(Html.fromHtml(getString(R.string.welcome_body)));

        button.setOnClickListener(v -> onNextClicked(v));
        maybeLaterButton.setOnClickListener(v -> onMaybeLaterClicked(v));

        // Restoring before the check below lets a recreated fragment keep its tutorial layout.
        if(savedInstanceState != null) {
            tutorialMode = savedInstanceState.getBoolean("tutorial_mode");
        }

        if(tutorialMode) {
            maybeLaterButton.setVisibility(View.GONE);
            View closeButton = view.findViewById(R.id.close_button);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(v -> onCloseClicked(v));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("tutorial_mode", tutorialMode);
    }

    private void onNextClicked(View view) {
        // The cast requires the host to be an OnboardingActivity. Any other host throws
        // ClassCastException here.
        OnboardingActivity activity = (OnboardingActivity)getActivity();
        activity.showNextPage();
    }

    /**
     * The counter is read before any write. A value of -2 is reset to 0 and then MainActivity
     * opens at once. A value of -1 is reset to 0 and then the dialog shows. Any other value, such
     * as 3, is left alone and the dialog shows.
     */
    private void onMaybeLaterClicked(View view) {

        int launchCounter = PreferenceHelper.getOnboardingLaunchCounter(view.getContext().getApplicationContext());
        if(launchCounter == -1 || launchCounter == -2){
            PreferenceHelper.setOnboardingLaunchCounter(view.getContext(),0);
        }

        if(launchCounter!=-2) {
            showExitDialog();
        }else {
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }
    }

    private void onCloseClicked(View view) {
        getActivity().finish();
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.are_you_sure);
        // Not cancelable, so the user has to pick one of the two buttons.
        builder.setCancelable(false);
        builder.setMessage(R.string.maybelater_dialog_msg);
        builder.setPositiveButton(R.string.showme_again, (di, i) -> onShowMeAgainClicked(di, i));
        builder.setNegativeButton(R.string.no_thanks, (di, i) -> onNoThanksClicked(di, i));

        builder.create().show();
    }

    /**
     * Only this choice records onboarding as shown before it opens MainActivity and finishes the
     * onboarding activity.
     */
    private void onNoThanksClicked(DialogInterface di, int i) {
        PreferenceHelper.setOnboardingShown(getContext().getApplicationContext());
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    /**
     * Opens MainActivity without recording onboarding as shown, unlike the no-thanks choice.
     */
    private void onShowMeAgainClicked(DialogInterface di, int i) {
        startActivity(new Intent(getActivity(), MainActivity.class));

        getActivity().finish();
    }
}
