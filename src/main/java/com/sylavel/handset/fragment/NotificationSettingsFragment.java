/*
 * Builds a notification settings screen once the Marketing Cloud SDK is ready: one switch per
 * visible notification item, grouped under section headers, with a divider after each switch. The
 * registration tags read at that point are kept in storedKeys, and a copy in currentKeys follows
 * every toggle. onResume compares the two sets and sends an analytics page action whenever they
 * differ. Ten taps on any header, each less than a second after the last, fetch the SDK again and
 * show a dialog with two registration values. A Handler clears the tap count after a pause.
 */
package com.sylavel.handset.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.handset.R;
import com.sylavel.handset.analytics.AnalyticsHelper;
import com.sylavel.handset.notification.LocalConfig;
import com.sylavel.handset.notification.NotificationItem;
import com.sylavel.handset.utils.ArticleHelper;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NotificationSettingsFragment extends Fragment {

    /**
     * Snapshot of the subscriber tags taken in populateSettings. It stays empty until the SDK
     * callback runs and is not updated by toggles.
     */
    private Set<String> storedKeys = new HashSet<>();
    /**
     * Null until populateSettings finishes. onResume skips tracking while it is null, and
     * onSwitchToggled adds and removes keys here.
     */
    private Set<String> currentKeys;
    /**
     * Header taps in the current run. It returns to 0 on the tenth tap, one second after the last
     * tap, and on every resume.
     */
    private int tapCount = 0;

    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment. It only ever holds the delayed tap reset.
     */
    private Handler handler = new Handler();

    public static NotificationSettingsFragment newInstance() {
        return new NotificationSettingsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(getString(R.string.label_notification));
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The screen is filled in from the SDK callback, which also hides the progress view and
        // shows the container.
        MarketingCloudSdk.requestSdk(sdk -> populateSettings(view, sdk));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The two containsAll checks test set equality regardless of order. For example, stored
        // {a,b} and current {a} fail the second check, so the change is tracked.
        if (currentKeys != null && (!storedKeys.containsAll(currentKeys) || !currentKeys.containsAll(storedKeys))) {
            // there has been a change to notifications
            Map<String, Object> customAttrs = new HashMap<>();
            // The state string covers the full configured item list, with each visible item read
            // against the toggled currentKeys.
            String states = buildStateParam(LocalConfig.getNotificationItems(getContext()));
            customAttrs.put("setting.notification.states", states);
            customAttrs.put("setting.notification.default", false);

            AnalyticsTracker.getInstance().trackPageAction(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsHelper.AnalyticsEvent.NOTIFICATION.getValue(),
                    null,
                    null,
                    customAttrs);
        }


        // Clearing here keeps taps made before the fragment paused from counting toward the next
        // run.
        resetTapCount();
    }

    /**
     * Joins the visible items as key=on or key=off, separated by "|". Hidden items are skipped and
     * an empty list gives "". For example, h3o_news on and h3o_sport off give "news=on|sport=off".
     */
    private String buildStateParam(List<NotificationItem> settings) {
        StringBuilder states = new StringBuilder();
        for (NotificationItem item : settings) {

            if (item.getHide())
                continue;

            // The separator goes only before the second and later entries, so the string has no
            // leading or trailing "|".
            if (states.length() > 0 && item != null)
                states.append("|");

            // String.replace removes every occurrence of "h3o_" in the key, not only a leading
            // one.
            states.append(item.getKey().replace("h3o_", ""));
            states.append("=");
            states.append(currentKeys.contains(item.getKey()) ? "on" : "off");
        }

        return states.toString();
    }

    /**
     * The loop adds a header whenever an item's group differs from the previous visible item's
     * group. Items must therefore be listed in group order to get one header per group: groups
     * 0,0,1 give two headers, while 0,1,0 give three. Starting at -1 makes the first visible item
     * get a header unless its own group is -1.
     */
    private void populateSettings(View view, MarketingCloudSdk sdk) {
        RegistrationManager subscriberTags = sdk.getRegistrationManager();
        storedKeys = subscriberTags.getTags();
        ViewGroup container = view.findViewById(R.id.notification_fragment_container);
        container.setVisibility(View.VISIBLE);
        View progress = view.findViewById(R.id.notification_fragment_progress);
        progress.setVisibility(View.GONE);
        List<NotificationItem> settings = LocalConfig.getNotificationItems(view.getContext());
        int group = -1;
        for (NotificationItem item : settings) {

            if (item.getHide())
                continue;

            if (group != item.getGroup()) {
                group = item.getGroup();
                addSectionHeader(container, group);
            }

            Switch switchView = new Switch(view.getContext());
            switchView.setText(item.getName());
            switchView.setChecked(storedKeys.contains(item.getKey()));
            // The listener is attached after the initial setChecked, so setting up the stored
            // state does not run onSwitchToggled.
            switchView.setOnCheckedChangeListener((v, isChecked) -> {
                onSwitchToggled(subscriberTags, item, switchView, v, isChecked);
            });
            switchView.setPadding(
                    getResources().getDimensionPixelSize(R.dimen.notification_switch_padding_left),
                    0,
                    getResources().getDimensionPixelSize(R.dimen.notification_switch_padding_right),
                    0);
            switchView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.settings_text_size));
            container.addView(switchView, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.settings_item_height));

            // line
            View line = new View(view.getContext());
            int height = getResources().getDimensionPixelSize(R.dimen.settings_delimiter_height);
            line.setBackgroundResource(R.color.colorSettingHeader);

            // A thin divider view follows every switch, using the header background colour and the
            // delimiter height.
            container.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, height);
        }

        // A separate copy, so that toggles edit only currentKeys and leave storedKeys as the
        // snapshot onResume compares against.
        currentKeys = new HashSet(storedKeys);
    }

    private void addSectionHeader(final ViewGroup container, int group) {
        addHeaderView(container, getString(titleForGroup(group)));
    }

    /**
     * Group 0 gets the daily briefing title and any other group number gets the general
     * notification title.
     */
    private int titleForGroup(int group) {
        if (group != 0) {
            return R.string.title_notification;
        }
        return R.string.title_notification_daily_briefing;
    }

    private void addHeaderView(final ViewGroup container, String title) {
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.color.colorSettingHeader);
        textView.setText(title);
        textView.setTextColor(getResources().getColor(R.color.colorNotificationTextColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.notification_title_text));
        // Every header shares the same tap counter, so taps on different headers add to one run.
        textView.setOnClickListener(v -> onTitleClicked(v));

        int padding = getResources().getDimensionPixelSize(R.dimen.notification_title_padding);
        textView.setPadding(padding, padding, padding, padding);
        container.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    private void showMessage(MarketingCloudSdk sdk) {
        RegistrationManager subscriberTags = sdk.getRegistrationManager();
        showMessageDialog(subscriberTags);
    }

    private void showMessageDialog(RegistrationManager subscriberTags) {
        // The two values are shown one per line in a selectable TextView so they can be copied.
        String alias = subscriberTags.c();
        String contactKey = subscriberTags.d();

        String message = String.format("\n%s\n\n%s\n", alias, contactKey);

        TextView messageView = new TextView(getActivity());
        messageView.setText(message);
        messageView.setTextIsSelectable(true);
        int padding = getResources().getDimensionPixelSize(R.dimen.messagebar_padding);
        messageView.setPadding(padding, padding, padding, padding);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(messageView);
        builder.setNegativeButton(R.string.dialog_button_ok, null);
        // Not cancelable, so back and outside taps do not close it. Only the OK button does.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Asks ArticleHelper to set or clear the tag to match the switch. If that returns false, the
     * switch is flipped back. currentKeys then follows the switch's final state: turning key X on
     * with a failed update sets the switch off again, and X is removed.
     */
    private void onSwitchToggled(RegistrationManager subscriberTags, NotificationItem item, Switch switchView, CompoundButton buttonView, boolean isChecked) {
        if (!ArticleHelper.updateSubscriberTag(subscriberTags, item.getKey(), switchView.isChecked())) {
            switchView.setChecked(!switchView.isChecked());
        }

        if (switchView.isChecked()) {
            currentKeys.add(item.getKey());
        } else {
            currentKeys.remove(item.getKey());
        }
    }

    /**
     * Cancels before posting, so only the timer from the latest tap is pending and the reset fires
     * one second after the last tap.
     */
    private void scheduleTapReset() {
        cancelPendingReset();

        if (handler != null) {
            handler.postDelayed(() -> resetTapCount(), 1000);
        }
    }

    /**
     * For example, ten taps each under a second apart trigger the dialog on the tenth and start a
     * new count. A pause of a second or more after tap 6 resets the count to 0.
     */
    private void onTitleClicked(View view) {
        cancelPendingReset();
        tapCount++;

        if (tapCount >= 10) {
            // The dialog appears when the SDK callback runs, which may be after this method
            // returns.
            MarketingCloudSdk.requestSdk(sdk -> showMessage(sdk));
            tapCount = 0;
        }

        scheduleTapReset();
    }

    private void cancelPendingReset() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, which here
            // means the scheduled tap reset.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void resetTapCount() {
        tapCount = 0;
    }
}
