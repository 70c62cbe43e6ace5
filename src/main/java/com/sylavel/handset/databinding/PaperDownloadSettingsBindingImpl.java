/*
 * Concrete binding for the paper download settings layout. It locates the root LinearLayout and
 * five views by id, hands the five to the base class, and tracks one dirty flag. The layout binds
 * no variables or expressions, so invalidateAll, hasPendingBindings and executeBindings only set,
 * test and reset that flag.
 */
package com.sylavel.handset.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.R;

public class PaperDownloadSettingsBindingImpl extends PaperDownloadSettingsBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Starts at -1 so every bit counts as dirty until the constructor's invalidateAll narrows it
     * to 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array built by mapBindings; slot 0 holds the root
        // layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.enable_auto_download, 1);
        sViewsWithIds.put(R.id.enable_wifi_only, 2);
        sViewsWithIds.put(R.id.auto_delete, 3);
        sViewsWithIds.put(R.id.auto_delete_msg, 4);
        sViewsWithIds.put(R.id.auto_delete_days, 5);
    }

    public PaperDownloadSettingsBindingImpl( DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PaperDownloadSettingsBindingImpl( DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (RelativeLayout) bindings[3],
                (TextView) bindings[5],
                (TextView) bindings[4],
                (Switch) bindings[1],
                (Switch) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root; setRootTag then attaches this
        // binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId,  Object variable) {
        boolean variableSet = true;
        // Returns true for every id and stores nothing.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // No views to update; the flags are only taken and reset under the lock, so
            // hasPendingBindings turns false after a pass.
            mDirtyFlags = 0;
        }
    }
}
