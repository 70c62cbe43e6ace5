/*
 * Exposes the settings screen's labels and rows, an included row_settings binding and two bound
 * booleans, loggedIn and hideSettings. The constructor registers the included binding as contained
 * in this one. Callers inflate through the static methods, set the booleans through the abstract
 * setters, and read loggedIn back with isLoggedIn.
 */
package com.sylavel.handset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.R;

public abstract class SettingsBinding extends ViewDataBinding {
    @NonNull
    public final TextView aboutLabel;
    @NonNull
    public final View debugDivider;
    /**
     * Backing values for the two variables; the subclass setters assign them and its
     * executeBindings reads them.
     */
    protected boolean hideSettings;
    protected boolean loggedIn;
    /**
     * Binding of the included row_settings layout.
     */
    @NonNull
    public final RowSettingsBinding rowSettings;
    @NonNull
    public final TextView faqLabel;
    @NonNull
    public final TextView feedbackLabel;
    @NonNull
    public final TextView myAccountLabel;
    @NonNull
    public final LinearLayout notificationLayout;
    @NonNull
    public final TextView paperDownloadLabel;
    @NonNull
    public final TextView rateUsLabel;
    @NonNull
    public final LinearLayout textSizeLayout;
    @NonNull
    public final TextView loginLabel;
    @NonNull
    public final TextView termsLabel;
    @NonNull
    public final TextView textSizeLabel;
    @NonNull
    public final TextView tutorialLabel;

    /**
     * Views arrive in this parameter order, which differs from the field order; the subclass
     * passes them by position.
     */
    protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView aboutLabel, View debugDivider, RowSettingsBinding rowSettings, TextView faqLabel,
            TextView feedbackLabel, TextView myAccountLabel, LinearLayout notificationLayout,
            TextView paperDownloadLabel, TextView rateUsLabel, LinearLayout textSizeLayout,
            TextView loginLabel, TextView termsLabel, TextView textSizeLabel,
            TextView tutorialLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutLabel = aboutLabel;
        this.debugDivider = debugDivider;
        this.rowSettings = rowSettings;
        // Makes this binding the child's container, so the child's rebind requests are routed
        // through this binding.
        setContainedBinding(this.rowSettings);
        this.faqLabel = faqLabel;
        this.feedbackLabel = feedbackLabel;
        this.myAccountLabel = myAccountLabel;
        this.notificationLayout = notificationLayout;
        this.paperDownloadLabel = paperDownloadLabel;
        this.rateUsLabel = rateUsLabel;
        this.textSizeLayout = textSizeLayout;
        this.loginLabel = loginLabel;
        this.termsLabel = termsLabel;
        this.textSizeLabel = textSizeLabel;
        this.tutorialLabel = tutorialLabel;
    }

    @NonNull
    public static SettingsBinding inflate( @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,  boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,  boolean attachToParent,  Object component) {
        // Inflates fragment_settings; the cast relies on the binding created for that layout.
        return (SettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings, parent, attachToParent, component);
    }

    public abstract void setLoggedIn( boolean loggedIn);

    public boolean isLoggedIn() {
        // Last value stored by setLoggedIn; false before any call.
        return loggedIn;
    }

    public abstract void setHideSettings( boolean hideSettings);

}
