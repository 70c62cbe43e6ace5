/*
 * Binding for a FAQ entry that binds nothing: it only tags its root view, and every override
 * reports no variables, no field changes and no pending work.
 */
package com.sylavel.handset.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of R.layout.view_faq_item: one FAQ entry, binding no variables (FaqFragment fills it).
 */
public class ViewFaqItemBinding extends ViewDataBinding {

    public ViewFaqItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Tagging the root lets the library find this binding again from the view.
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
