/*
 * Lets the user toggle automatic paper download and Wi-Fi-only download and pick an auto-delete
 * period, writing each change at once to the ReaderSettings obtained from IssueLoader.
 * onViewCreated loads the current values into two switches and a label. Both switches report to
 * this fragment's onCheckedChanged, which tells them apart by the view id stored as their tag.
 * Each change also sets or flips a bit in pendingChanges, and onPause calls notifyStateChanged
 * once only if that mask is non-zero, then clears it.
 */
package com.sylavel.handset.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sylavel.handset.R;
import com.sylavel.handset.databinding.PaperDownloadSettingsBinding;
import com.dorvinor.library.IssueLoader;
import com.dorvinor.library.settings.ReaderSettings;

/**
 * Paper download settings. Changes are written immediately but announced once, on pause, and only if
 * the net state changed.
 */
public class DownloadSettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {


    private ReaderSettings preferences;
    private PaperDownloadSettingsBinding binding;
    /**
     * Day counts offered by the auto-delete picker, in list order; the dialog's tapped position is
     * used directly as the index, so position 2 gives 14 days.
     */
    private int[] dayOptions = new int[]{3, 7, 14, 21};
    /**
     * Bit mask of changes not yet announced: 0x1 for auto download, 0x10 for Wi-Fi only and 0x100
     * for auto-delete days.
     */
    private int pendingChanges = 0;

    public static DownloadSettingsFragment newInstance() {
        return new DownloadSettingsFragment();
    }

    /**
     * The id tag is what onCheckedChanged switches on, and the state is set before the listener is
     * attached, so the initial setChecked is not counted as a user change.
     */
    private void bindSwitch(int id, Switch autoDownloadSwitch, boolean checked) {
        autoDownloadSwitch.setTag(id);
        autoDownloadSwitch.setChecked(checked);
        autoDownloadSwitch.setOnCheckedChangeListener(this);
    }

    private void showAutoDeletePicker(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.popup_auto_delete));
        builder.setItems(R.array.settings_paper_auto_delete_days, (dialog, which) -> onDaySelected(dialog, which));
        builder.setNegativeButton(R.string.dialog_button_cancel, null);
        builder.create().show();
    }

    private void onDaySelected(DialogInterface dialog, int which) {
        setAutoDeleteDays(which);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PaperDownloadSettingsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.label_download_settings);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        preferences = new IssueLoader(getContext()).getSettings();
        bindSwitch(R.id.enable_auto_download, binding.autoDownloadSwitch, preferences.isAutoDownload());
        bindSwitch(R.id.enable_wifi_only, binding.wifiOnlySwitch, preferences.isWifiOnly());

        binding.autoDeleteDays.setText(getString(R.string.label_auto_delete_days, preferences.getAutoDeleteDays()));
        binding.autoDeleteLayout.setOnClickListener(v -> showAutoDeletePicker(v));

    }

    @Override
    public void onPause() {
        super.onPause();
        if (pendingChanges != 0) {
            preferences.notifyStateChanged();
            pendingChanges = 0;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int id = (Integer) button.getTag();
        switch (id) {
            case R.id.enable_auto_download:
                preferences.setAutoDownload(isChecked);
                // XOR makes the bit track the net change: switching auto download on and then off
                // again within one visit flips 0x1 back to 0, so onPause sends nothing for it.
                pendingChanges ^= 1;
                break;
            case R.id.enable_wifi_only:
                preferences.setWifiOnly(isChecked);
                pendingChanges ^= 0x10;
                break;
        }
    }

    private void setAutoDeleteDays(int which) {
        preferences.setAutoDeleteDays(dayOptions[which]);
        binding.autoDeleteDays.setText(getString(R.string.label_auto_delete_days, dayOptions[which]));
        // OR rather than XOR: any pick, even the current value, keeps this bit set until the next
        // pause.
        pendingChanges |= 0x100;
    }

}
