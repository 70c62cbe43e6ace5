/*
 * Builds the settings screen: onCreate loads ReaderSettings from IssueLoader, onCreateView
 * inflates the binding with login state from AuthAPI, and onViewCreated wires each row to a click
 * handler. Rows that need their own screen (notification, font size, about, FAQ, paper download
 * and terms) are passed to the host activity through SettingsActionListener. Other rows act here
 * by opening a URL, the Play Store, the tutorial or login. The listener is taken from the activity
 * in onAttach and cleared in onDetach, and an item given to newInstance is forwarded to it when
 * the fragment attaches.
 */
package com.sylavel.handset.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.handset.LoginActivity;
import com.sylavel.handset.OnboardingActivity;
import com.sylavel.handset.R;
import com.sylavel.handset.analytics.AnalyticsHelper;
import com.sylavel.handset.databinding.SettingsBinding;
import com.sylavel.handset.model.AppConfig;
import com.sylavel.handset.utils.ArticleHelper;
import com.sylavel.handset.utils.SettingsMenu;
import com.dorvinor.library.IssueLoader;
import com.dorvinor.library.settings.ReaderSettings;

public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    private SettingsActionListener listener;
    private View aboutButton, feedbackButton, tutorialButton,
            signInButton, rateUsButton, subscribeButton, notificationButton, faqButton, myAccountButton;
    private Switch highlightSwitch;
    private TextView textSizeButton;

    private ReaderSettings preferences;
    private IssueLoader settingsManager;
    private AuthAPI authManager;
    /**
     * The item to open as soon as the fragment attaches; held in a field set by newInstance, not
     * in fragment arguments.
     */
    private SettingsMenu.SettingsItem initialAction;
    public SettingsBinding binding;

    public static SettingsFragment newInstance(SettingsMenu.SettingsItem item) {
        SettingsFragment fragment = new SettingsFragment();
        fragment.initialAction = item;
        return fragment;
    }

    private void onSignInClick(View v) {
        // The bound loggedIn flag decides whether this row signs out or signs in.
        if (binding.isLoggedIn()) {
            // After logout, the binding shows the logged-out state and unhides the settings, and
            // the loss of access is posted through ArticleHelper.
            authManager.logout(getContext());
            binding.setLoggedIn(false);
            binding.setHideSettings(false);
            ArticleHelper.postAccessState(false);

            Activity activity = getActivity();
            // RESULT_OK tells whoever started the activity that the sign-in state changed; it is
            // skipped when there is no activity or it is finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.setResult(Activity.RESULT_OK);
            }
        } else {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            // Request code 1 is used on the activity, so the login result reaches the host
            // activity, not this fragment.
            getActivity().startActivityForResult(intent, 1);
        }
    }

    private void onNotificationClick(View v) {
        listener.onSettingsItemSelected(SettingsMenu.SettingsItem.NOTIFICATION);
    }

    private void onFontSizeClick(View v) {
        listener.onSettingsItemSelected(SettingsMenu.SettingsItem.FONT_SIZE);
    }

    private void onSubscribeClick(View v) {
        // The subscribe URL is read from the remote AppConfig on each tap, and the upgrade event
        // is tracked before the browser is launched.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((AppConfig) RemoteConfig.getInstance(getActivity()).getConfig(AppConfig.class)).getSubscribeUrl()));
        AnalyticsTracker.getInstance().trackPageAction(getContext(),
                getContext().getString(R.string.analytics_brand_name),
                getContext().getString(R.string.analytics_site_name),
                AnalyticsHelper.AnalyticsEvent.USER_CLICKED_UPGRADE.getValue(),
                null, null, null);
        startActivity(intent);
    }

    private void onMyAccountClick(View v) {
        openUrl(getString(R.string.my_account_url));
    }

    private void onAboutClick(View v) {
        listener.onSettingsItemSelected(SettingsMenu.SettingsItem.ABOUT);
    }

    private void onFeedbackClick(View v) {
        openUrl(((AppConfig) RemoteConfig.getInstance(getActivity()).getConfig(AppConfig.class)).getContactUsUrl());
    }

    private void onRateUsClick(View v) {
        openPlayStore();
    }

    private void onFaqClick(View view) {
        listener.onSettingsItemSelected(SettingsMenu.SettingsItem.FAQ);
    }

    private void onTutorialClick(View v) {
        AnalyticsTracker.getInstance().trackPageAction(getContext().getApplicationContext(),
                getContext().getString(R.string.analytics_brand_name),
                getContext().getString(R.string.analytics_site_name),
                AnalyticsHelper.AnalyticsEvent.TAPPED_VIEW_TUTORIAL.getValue(),
                null, null, null);
        startActivity(OnboardingActivity.createIntent(getContext(), true));
    }

    private void onPaperDownloadClick(View view) {
        listener.onSettingsItemSelected(SettingsMenu.SettingsItem.PAPER_DOWNLOAD);
    }

    private void onTermsClick(View view) {
        listener.onSettingsItemSelected(SettingsMenu.SettingsItem.TERMS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        authManager = AuthAPI.getInstance(getContext());
        binding = SettingsBinding.inflate(inflater, container, false);
        // loggedIn follows whether an access token exists and hideSettings whether saved
        // credentials exist; onSignInClick later changes both.
        binding.setLoggedIn(authManager.hasAccessToken());
        binding.setHideSettings(authManager.hasSavedCredentials());

        return binding.e();
    }

    void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            // If no app handles market URIs, the same listing opens as a web page instead.
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getActivity().getPackageName())));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // For a host that does not implement SettingsActionListener, the cast fails and is
            // rethrown with the activity's name, so attaching to it stops with an exception.
            listener = (SettingsActionListener) activity;

            if (listener != null && initialAction != null) {
                // Forwarding here lets the host open the requested item before this fragment's
                // view is built; initialAction is not cleared, so this runs on every attach.
                listener.onSettingsItemSelected(initialAction);
            }
        } catch (ClassCastException exception) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(getString(R.string.drawer_menu_settings));
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        signInButton = view.findViewById(R.id.sign_in);
        signInButton.setOnClickListener(v -> onSignInClick(v));

        // The switch sits inside an included row, hence the nested lookup by item_switch.
        highlightSwitch = (Switch) view.findViewById(R.id.enable_highlight).findViewById(R.id.item_switch);
        // preferences is set in onCreate, which must run before this.
        highlightSwitch.setChecked(preferences.isHighlighting());
        highlightSwitch.setOnCheckedChangeListener(this);

        notificationButton = view.findViewById(R.id.notification);
        notificationButton.setOnClickListener(v -> onNotificationClick(v));


        textSizeButton = (TextView) view.findViewById(R.id.text_size);
        textSizeButton.setOnClickListener(v -> onFontSizeClick(v));

        subscribeButton = view.findViewById(R.id.settings_subscribe);
        subscribeButton.setOnClickListener(v -> onSubscribeClick(v));

        aboutButton = view.findViewById(R.id.about);
        aboutButton.setOnClickListener(v -> onAboutClick(v));

        feedbackButton = view.findViewById(R.id.feedback);
        feedbackButton.setOnClickListener(v -> onFeedbackClick(v));

        myAccountButton = view.findViewById(R.id.my_account);
        myAccountButton.setOnClickListener(v -> onMyAccountClick(v));

        rateUsButton = view.findViewById(R.id.rate_us);
        rateUsButton.setOnClickListener(v -> onRateUsClick(v));

        tutorialButton = view.findViewById(R.id.view_tutorial);
        tutorialButton.setOnClickListener(v -> onTutorialClick(v));

        faqButton = view.findViewById(R.id.faq);
        faqButton.setOnClickListener(v -> onFaqClick(v));

        // These two rows are reached through generated binding fields instead of findViewById.
        binding.paperDownloadLabel.setOnClickListener(v -> onPaperDownloadClick(v));

        binding.termsLabel.setOnClickListener(v -> onTermsClick(v));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settingsManager = new IssueLoader(getContext());
        preferences = settingsManager.getSettings();
        setHasOptionsMenu(true);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment holds no reference to the host activity.
        listener = null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Compared by identity because only the highlight switch uses this listener. Unlike the
        // paper download screen, which waits until onPause, every toggle here notifies at once.
        if (buttonView == highlightSwitch) {
            preferences.setHighlighting(isChecked);
            preferences.notifyStateChanged();
        }
    }

    public void openUrl(String urlString) {
        // When no app can handle the URL, a toast is shown and the stack trace is printed.
        try {
            Uri channelUrl = Uri.parse(urlString);
            Intent urlIntent = new Intent(Intent.ACTION_VIEW, channelUrl);
            startActivity(urlIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), getString(R.string.open_browser_error_msg), Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    public interface SettingsActionListener {
        /**
         * Implemented by the host activity, which decides how to show each SettingsItem.
         */
        void onSettingsItemSelected(SettingsMenu.SettingsItem action);
    }
}
