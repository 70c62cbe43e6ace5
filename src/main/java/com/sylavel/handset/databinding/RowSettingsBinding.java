/*
 * Binds a settings row's title and subtitle strings to its two text views. The setters are plain
 * methods, and setVariable cannot reach either value. Each setter marks its own bit, and
 * executeBindings writes only the views whose own bit or the full-rebind bit is set.
 */
package com.sylavel.handset.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binding of R.layout.row_settings: a settings row with a title and a subtitle (the row's switch is looked up by id).
 */
public class RowSettingsBinding extends ViewDataBinding {
    public final TextView title;

    public final TextView subtitle;

    private String mTitle;

    private String mSubtitle;

    /**
     * Bits: 0x1 title, 0x2 subtitle, 0x4 full rebind.
     */
    private long dirtyFlags = -1L;

    public RowSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // The row's views fill three slots: 0 the root, 1 the title and 2 the subtitle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private RowSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        this.subtitle = (TextView) bindings[2];
        this.subtitle.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so both texts are written on the first pass.
        invalidateAll();
    }

    public void setTitle(String title) {
        this.mTitle = title;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setSubtitle(String subtitle) {
        this.mSubtitle = subtitle;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false, so title and subtitle change only through setTitle and setSubtitle.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and then zeroed under the lock, so a setter that runs during
            // the bind sets a fresh bit and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // 0x5 is the title bit 0x1 plus the full-rebind bit 0x4. For example, after only
        // setSubtitle the flags are 0x2, and 0x2 & 0x5 is 0, so the title is left untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.title, mTitle);
        }
        // 0x6 is the subtitle bit 0x2 plus the full-rebind bit 0x4.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, mSubtitle);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full bit, which both masks in executeBindings contain.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }
}
