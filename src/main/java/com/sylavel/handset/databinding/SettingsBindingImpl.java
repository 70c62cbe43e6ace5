/*
 * Concrete binding for the settings screen that owns the included row_settings binding and keeps
 * it in step. The dirty bits are 0x1 for a row change, 0x2 for hideSettings, 0x4 for loggedIn and
 * 0x8 for a full rebind. Setters store a value, set their bit and request a rebind.
 * executeBindings then shows or hides the text-size row, chooses the login or logout label, gives
 * the row its title and subtitle on a full rebind, and finally runs the row's own pending
 * bindings. invalidateAll, hasPendingBindings and setLifecycleOwner each forward to the row as
 * well.
 */
package com.sylavel.handset.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.sylavel.handset.R;

public class SettingsBindingImpl extends SettingsBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final LinearLayout mboundView1;

    private long mDirtyFlags = -1L;

    static {
        // 16 slots; slot 1, the inner LinearLayout, includes row_settings, and that binding lands
        // in slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(1, new String[]{"row_settings"},
                new int[]{5},
                new int[]{R.layout.row_settings});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.debug, 4);
        sViewsWithIds.put(R.id.paper_download, 6);
        sViewsWithIds.put(R.id.notification, 7);
        sViewsWithIds.put(R.id.text_size, 8);
        sViewsWithIds.put(R.id.faq, 9);
        sViewsWithIds.put(R.id.my_account, 10);
        sViewsWithIds.put(R.id.feedback, 11);
        sViewsWithIds.put(R.id.rate_us, 12);
        sViewsWithIds.put(R.id.view_tutorial, 13);
        sViewsWithIds.put(R.id.terms_condition, 14);
        sViewsWithIds.put(R.id.about, 15);
    }

    public SettingsBindingImpl( DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private SettingsBindingImpl( DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // A localFieldCount of 1 reserves local field 0 for observing rowSettings, the id that
        // onFieldChange checks.
        super(bindingComponent, root, 1,
                (TextView) bindings[15],
                (View) bindings[4],
                (RowSettingsBinding) bindings[5],
                (TextView) bindings[9],
                (TextView) bindings[11],
                (TextView) bindings[10],
                (LinearLayout) bindings[7],
                (TextView) bindings[6],
                (TextView) bindings[12],
                (LinearLayout) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[14],
                (TextView) bindings[8],
                (TextView) bindings[13]);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        // mboundView1 and slots 2 and 3 are found by binding tag, so their tags are cleared after
        // capture.
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.textSizeLayout.setTag(null);
        this.loginLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 alone marks a full rebind; the row is invalidated as well so its own
            // bindings rerun.
            mDirtyFlags = 8;
        }
        this.rowSettings.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock: pending work in the row also counts as pending here.
        if (rowSettings.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner( LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included row the same lifecycle owner as this binding.
        rowSettings.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId,  Object variable) {
        boolean variableSet = true;
        // Ids 14 and 12 map to hideSettings and loggedIn, and their values must be non-null
        // Booleans; unknown ids return false.
        if (14 == variableId) {
            setHideSettings((boolean) variable);
        }
        else if (12 == variableId) {
            setLoggedIn((boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHideSettings( boolean HideSettings) {
        this.hideSettings = HideSettings;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setLoggedIn( boolean LoggedIn) {
        this.loggedIn = LoggedIn;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included rowSettings binding.
                return onChangeRowSettings((RowSettingsBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeRowSettings(RowSettingsBinding RowSettings, int fieldId) {
        switch (fieldId) {
            // fieldId 0 marks a change to the whole row: it sets bit 0x1 and returns true so the
            // library requests a rebind; other field ids are ignored.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String subtitleRowSettingsJavaLangStringEnableHighlight = null;
        boolean hideSettings = this.hideSettings;
        String titleRowSettingsJavaLangStringEnableHighlight = null;
        boolean loggedIn = this.loggedIn;
        int hideSettingsViewGoneViewVisible = 0;
        String LoginLabelAndroidStringLabelLoginRegisterLoginLabelAndroidStringLabelLogout = null;

        // 0xa is 0x2|0x8, so visibility is recomputed when hideSettings changed or on a full
        // rebind; bits 0x10 and 0x20 only record the branch and are not read again.
        if ((dirtyFlags & 0xaL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                if (hideSettings) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }

            hideSettingsViewGoneViewVisible = ((hideSettings) ? View.GONE : View.VISIBLE);
        }
        // The row's strings depend on neither variable, so they are loaded only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            subtitleRowSettingsJavaLangStringEnableHighlight = e().getResources().getString(R.string.subtitle_enable_highlight);
            titleRowSettingsJavaLangStringEnableHighlight = e().getResources().getString(R.string.title_enable_highlight);
        }
        // 0xc is 0x4|0x8. For example, setLoggedIn(true) leaves flags at 0x4, so this block
        // chooses label_logout, the 0xa blocks are skipped and the text-size row keeps its
        // visibility.
        if ((dirtyFlags & 0xcL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                if (loggedIn) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }

            LoginLabelAndroidStringLabelLoginRegisterLoginLabelAndroidStringLabelLogout = ((loggedIn) ? this.loginLabel.getResources().getString(R.string.label_logout) : this.loginLabel.getResources().getString(R.string.label_login_register));
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.textSizeLayout.setVisibility(hideSettingsViewGoneViewVisible);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.a(this.loginLabel, LoginLabelAndroidStringLabelLoginRegisterLoginLabelAndroidStringLabelLogout);
        }
        // Same 0x8 test as where the strings were loaded, so they are set here only after being
        // filled.
        if ((dirtyFlags & 0x8L) != 0) {
            this.rowSettings.setSubtitle(subtitleRowSettingsJavaLangStringEnableHighlight);
            this.rowSettings.setTitle(titleRowSettingsJavaLangStringEnableHighlight);
        }
        // Runs the row's pending bindings last, after the title and subtitle above have been set.
        executeBindingsOn(rowSettings);
    }
}
