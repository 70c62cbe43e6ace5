/*
 * Concrete binding for a row of the user's own topics, with the NavItem as its single variable
 * under id 10. setItem stores the item, marks bit 0x1 and asks for a rebind. executeBindings
 * clears all bits and redraws the title and both controls from the current item. A locked item
 * hides the move handle and the remove button together.
 */
package com.sylavel.handset.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.model.NavItem;

public class MynewsMytopicsListItemBinding extends MyNewsItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final LinearLayout root;

  /**
   * Bits: 0x1 item, 0x2 full rebind.
   */
  private long dirtyFlags = -1L;

  public MynewsMytopicsListItemBinding(DataBindingComponent bindingComponent, View root) {
    // The row's views fill four slots: 0 the root, 1 the move handle, 2 the label and 3 the remove
    // button, matching the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private MynewsMytopicsListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        );
    this.moveHandle.setTag(null);
    this.label.setTag(null);
    this.removeButton.setTag(null);
    this.root = (android.widget.LinearLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    // The full-rebind bit makes a fresh row draw once, even before setItem.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      if (10 == variableId) {
          setItem((NavItem) variable);
      }
      else {
          // Any id other than 10 is rejected with false.
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setItem(NavItem item) {
    this.mItem = item;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The bits are cleared without being read, because all three views are redrawn every time.
      dirtyFlags = 0;
    }
    // INVISIBLE keeps the title in the same column for locked and unlocked rows.
    int controls = mItem != null && mItem.locked ? View.INVISIBLE : View.VISIBLE;
    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, mItem != null ? mItem.title : null);
    // Example: an item with locked true gives INVISIBLE for both controls. A null item or an
    // unlocked one gives VISIBLE.
    this.moveHandle.setVisibility(controls);
    this.removeButton.setVisibility(controls);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
