/*
 * Exposes the views of the paper download settings layout: the auto-download and wifi-only
 * switches, and the auto-delete row with its day count and message. It also inflates that layout
 * into a binding. Callers use the three-argument inflate, which forwards to the four-argument form
 * with the default binding component, and then read the views through the public fields.
 */
package com.sylavel.handset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.R;

public abstract class PaperDownloadSettingsBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout autoDeleteLayout;
    @NonNull
    public final TextView autoDeleteDays;
    @NonNull
    public final TextView autoDeleteMessage;
    @NonNull
    public final Switch autoDownloadSwitch;
    @NonNull
    public final Switch wifiOnlySwitch;

    /**
     * Receives views the subclass has already located; _localFieldCount goes to ViewDataBinding,
     * which uses it to size its tracking of observed fields.
     */
    protected PaperDownloadSettingsBinding(Object _bindingComponent, View _root,
            int _localFieldCount, RelativeLayout autoDeleteLayout, TextView autoDeleteDays,
            TextView autoDeleteMessage, Switch autoDownloadSwitch, Switch wifiOnlySwitch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.autoDeleteLayout = autoDeleteLayout;
        this.autoDeleteDays = autoDeleteDays;
        this.autoDeleteMessage = autoDeleteMessage;
        this.autoDownloadSwitch = autoDownloadSwitch;
        this.wifiOnlySwitch = wifiOnlySwitch;
    }

    @NonNull
    public static PaperDownloadSettingsBinding inflate( @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,  boolean attachToParent) {
        // Passes DataBindingUtil's default component, so callers need not supply one.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PaperDownloadSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,  boolean attachToParent,  Object component) {
        // The cast relies on the binding created for fragment_settings_paper_download being this
        // type; attachToParent decides whether the inflated root is added to parent.
        return (PaperDownloadSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings_paper_download, parent, attachToParent, component);
    }
}
