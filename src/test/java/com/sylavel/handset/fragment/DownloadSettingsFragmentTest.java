/*
 * Drives DownloadSettingsFragment in a resumed activity: it flips both switches, picks an entry in
 * the auto-delete dialog, tears the activity down, and then reads a new ReaderSettings to check
 * that the three choices were stored.
 */
package com.sylavel.handset.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dorvinor.library.settings.ReaderSettings;
import com.sylavel.handset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadSettingsFragmentTest {
    @Test
    public void thePaperDownloadSettingsAreKept() {
        // setup() takes the activity through create, start and resume, so the fragment below is
        // added to a visible activity.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow adds the fragment synchronously, so its switches can be found on the next
        // line.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DownloadSettingsFragment.newInstance()).commitNow();
        ((Switch) host.get().findViewById(R.id.enable_auto_download)).performClick();
        ((Switch) host.get().findViewById(R.id.enable_wifi_only)).performClick();
        // Opens the day picker; ShadowDialog.getLatestDialog returns the dialog that was just
        // shown.
        host.get().findViewById(R.id.auto_delete).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView days = picker.getListView();
        // Index 3 of the picker is the entry that reads as 21 days in the summary below. The item
        // view is taken from the list's own adapter, so the click goes through the dialog's list
        // listener.
        days.performItemClick(days.getAdapter().getView(3, null, days), 3, 3);
        assertEquals("Delete downloads after 21 days", ((TextView) host.get().findViewById(R.id.auto_delete_days)).getText().toString());
        // The activity is paused, stopped and destroyed before the settings are read, so anything
        // the fragment saves during teardown is also covered.
        host.pause().stop().destroy();

        // A new ReaderSettings reads from storage rather than from the fragment's own object.
        ReaderSettings kept = new ReaderSettings(org.robolectric.RuntimeEnvironment.getApplication());
        assertTrue(kept.isAutoDownload());
        // One click on each switch flips it, so auto-download ends up on and Wi-Fi-only ends up
        // off.
        assertFalse(kept.isWifiOnly());
        assertEquals(21, kept.getAutoDeleteDays());
    }
}
