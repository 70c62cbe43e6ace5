/*
 * A data binding with nothing to bind that still runs the usual dirty-flag cycle. Construction
 * marks it dirty and asks for a rebind, and executeBindings clears the flag. hasPendingBindings
 * reports whether that rebind is still due.
 */
package com.sylavel.handset.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the My News splash layout. It binds no variables.
 */
public class FragmentMynewsSplashBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private long dirtyFlags = -1L;

  public FragmentMynewsSplashBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings gathers the layout's one view, the root, into the array. The null tables mean no
    // included layouts and no views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private FragmentMynewsSplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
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
    synchronized(this) {
      // The flag is written under the same lock that hasPendingBindings reads it with.
      dirtyFlags = 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // The flag starts at -1 and invalidateAll sets it to 1, so this is true until the first
      // executeBindings has run.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
