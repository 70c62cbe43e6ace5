/*
 * Shows one onboarding page whose header image, title image, title text and HTML details come from
 * resource ids given to newInstance. Next asks the host OnboardingActivity for the following page.
 * Maybe-later follows the same launch-counter rule and exit dialog as the welcome page. In
 * tutorial mode a close button, which only finishes the activity, replaces maybe-later. All five
 * values are written to the saved-state bundle and read back in both onCreate and onViewCreated,
 * so a recreated fragment rebuilds the same page.
 */
package com.sylavel.handset.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.sylavel.handset.MainActivity;
import com.sylavel.handset.OnboardingActivity;
import com.sylavel.handset.R;
import com.sylavel.handset.utils.PreferenceHelper;

public class OnboardingMyNewsFragment extends Fragment {

    /**
     * Drawable resource ids for the two images, followed by string resource ids for details and
     * title. A titleRes of 0 leaves the heading as inflated.
     */
    private int headerImageRes;
    private int titleImageRes;
    private int detailsRes;
    private int titleRes;
    private boolean tutorialMode;

    /**
     * Values go into fields, not arguments. They survive recreation only through
     * onSaveInstanceState, and stay 0 or false until onCreate restores them.
     */
    public static OnboardingMyNewsFragment newInstance(int headerImageRes,
                                                       int titleImageRes,
                                                       int titleRes,
                                                       int detailsRes,
                                                       boolean tutorialMode) {
        OnboardingMyNewsFragment fragment = new OnboardingMyNewsFragment();
        fragment.headerImageRes = headerImageRes;
        fragment.titleImageRes = titleImageRes;
        fragment.titleRes = titleRes;
        fragment.detailsRes = detailsRes;
        fragment.tutorialMode = tutorialMode;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Reads back the same keys that onSaveInstanceState writes, so the values cover
        // recreation, where newInstance's fields are lost.
        if (savedInstanceState != null) {
            headerImageRes = savedInstanceState.getInt("header_img");
            titleImageRes = savedInstanceState.getInt("title_img");
            titleRes = savedInstanceState.getInt("title");
            detailsRes = savedInstanceState.getInt("details");
            tutorialMode = savedInstanceState.getBoolean("tutorial_mode");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding_mynews, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView heading = (TextView) view.findViewById(R.id.heading);
        TextView details = (TextView) view.findViewById(R.id.body);
        View nextButton = view.findViewById(R.id.bottom_next);
        ImageView header = (ImageView) view.findViewById(R.id.header_image);
        ImageView titleImage = (ImageView) view.findViewById(R.id.title_image);
        TextView maybeLaterButton = (TextView) view.findViewById(R.id.maybe_later_button);

        View closeButton = view.findViewById(R.id.close_button);

        if (savedInstanceState != null) {
            headerImageRes = savedInstanceState.getInt("header_img");
            titleImageRes = savedInstanceState.getInt("title_img");
            titleRes = savedInstanceState.getInt("title");
            detailsRes = savedInstanceState.getInt("details");
            tutorialMode = savedInstanceState.getBoolean("tutorial_mode");
        }

        // Tutorial mode shows the close button and hides maybe-later. Otherwise the close button
        // keeps its inflated visibility and has no listener.
        if(tutorialMode) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(v -> onCloseClicked(v));
            maybeLaterButton.setVisibility(View.GONE);
        }

        header.setImageResource(headerImageRes);

        // A zero title id skips this step, which keeps the layout's own heading text instead of
        // calling getString(0).
        if (titleRes != 0) {
            heading.setText(getString(titleRes));
        }

        // The details string is parsed as HTML, so markup in the resource becomes styled text.
        details.setText(Html.fromHtml(getString(detailsRes)));

        titleImage.setImageResource(titleImageRes);

        nextButton.setOnClickListener(v -> onNextClicked(v));
        maybeLaterButton.setOnClickListener(v -> onMaybeLaterClicked(v));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("header_img", headerImageRes);
        outState.putInt("title_img", titleImageRes);
        outState.putInt("title", titleRes);
        outState.putInt("details", detailsRes);
        outState.putBoolean("tutorial_mode", tutorialMode);
    }

    private void onNextClicked(View view) {
        // The host must be an OnboardingActivity, or this cast throws.
        OnboardingActivity activity = (OnboardingActivity)getActivity();
        activity.showNextPage();
    }

    private void onCloseClicked(View view) {
            getActivity().finish();
    }

    /**
     * Reads the counter first, then writes 0 when it was -1 or -2. Only an original -2 skips the
     * dialog: it opens MainActivity and finishes the onboarding activity. Any other value, such as
     * 0 or 5, shows the dialog.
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

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.are_you_sure);
        // Not cancelable, so one of the two buttons must be chosen.
        builder.setCancelable(false);
        builder.setMessage(R.string.maybelater_dialog_msg);
        builder.setPositiveButton(R.string.showme_again, (di, i) -> onShowMeAgainClicked(di, i));
        builder.setNegativeButton(R.string.no_thanks, (di, i) -> onNoThanksClicked(di, i));

        builder.create().show();
    }

    /**
     * Records onboarding as shown, then opens MainActivity and finishes this activity.
     */
    private void onNoThanksClicked(DialogInterface di, int i) {
        PreferenceHelper.setOnboardingShown(getContext().getApplicationContext());
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    /**
     * Opens MainActivity without recording onboarding as shown.
     */
    private void onShowMeAgainClicked(DialogInterface di, int i) {
        startActivity(new Intent(getActivity(), MainActivity.class));

        getActivity().finish();
    }
}
