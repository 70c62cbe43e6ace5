/*
 * Concrete binding for the view_weather_day layout that resolves its three views into fields and
 * keeps one dirty bit. The layout has no variables, so executeBindings only clears the pending
 * bits and sets no view values. The bit matters to hasPendingBindings and to the weather binding,
 * which invalidates, checks and executes each day binding from its own methods.
 */
package com.sylavel.api.article.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylavel.api.article.R;

public class ViewWeatherDayBindingImpl extends ViewWeatherDayBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These views fill slots 1 to 3 of the four-slot bindings array. Slot 0 is the root
        // LinearLayout, whose tag the constructor clears.
        sViewsWithIds.put(R.id.day, 1);
        sViewsWithIds.put(R.id.weather_icon_img, 2);
        sViewsWithIds.put(R.id.weather_desc, 3);
    }

    // views
    private final LinearLayout rootLayout;
    // variables
    private long mDirtyFlags = -1L;

    public ViewWeatherDayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ViewWeatherDayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (ImageView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with bit 0x1, so the binding reports pending work until its
        // first execution.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id reports true while nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits is the whole pass. Afterwards hasPendingBindings
            // returns false until invalidateAll runs again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
