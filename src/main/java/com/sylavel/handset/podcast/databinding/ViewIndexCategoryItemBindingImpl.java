/*
 * Renders a Category's title into the row's TextView. setCategory stores the value, sets dirty bit
 * 0x1 and requests a rebind; invalidateAll sets bit 0x2. executeBindings takes and clears the bits
 * under the lock and, when either is set, reads the title and applies it. Nothing is observed, so
 * changes inside the same Category object are not shown until setCategory or invalidateAll runs
 * again.
 */
package com.sylavel.handset.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sylavel.handset.podcast.BindingVariables;
import com.sylavel.handset.podcast.api.model.Category;

public class ViewIndexCategoryItemBindingImpl extends ViewIndexCategoryItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout constraintLayout;

    public ViewIndexCategoryItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 the root ConstraintLayout, 1 the title TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ViewIndexCategoryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.title.setTag(null);
        this.constraintLayout = (ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the all-ones initial value with only the invalidate bit.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other variable id is rejected with false, leaving the binding unchanged.
        if (BindingVariables.CATEGORY == variableId) {
            setCategory((Category) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCategory(Category Category) {
        this.mCategory = Category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.CATEGORY);
        super.requestRebind();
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
            mDirtyFlags = 0;
        }
        java.lang.String categoryTitle = null;
        com.sylavel.handset.podcast.api.model.Category category = mCategory;

        // The mask 0x3 covers both the category bit and the invalidate bit.
        if ((dirtyFlags & 0x3L) != 0) {

            // A null category leaves categoryTitle null, so the title is set to null.
            if (category != null) {
                // read category.title
                categoryTitle = category.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.title, categoryTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
