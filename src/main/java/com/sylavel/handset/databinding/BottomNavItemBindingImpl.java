/*
 * Binds the bottom_nav_item layout. Slot 1 becomes the label, slot 2 becomes the icon found by
 * android.R.id.icon, and slot 0 becomes the root. Only the label's font is bound, and only when
 * invalidateAll sets bit 0x2.
 */
package com.sylavel.handset.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.R;
import com.sylavel.handset.fragment.matchcenter.ViewUtils;

public class BottomNavItemBindingImpl extends BottomNavItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Places the view with the platform icon id in slot 2 of the three-slot bindings array.
    sViewsWithIds.put(android.R.id.icon, 2);
  }

  private final RelativeLayout root;

  private long dirtyFlags = -1L;

  public BottomNavItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private BottomNavItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.root = (android.widget.RelativeLayout) bindings[0];
    this.root.setTag(null);
    this.label.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      // Only variable id 21 is accepted; any other id returns false.
      if (21 == variableId) {
          setPosition((int) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshots and clears the bits under the lock, so bits set meanwhile survive to the next
    // pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Bit 0x2 comes only from invalidateAll, so the font is set on the first bind and on later
    // full refreshes.
    if ((dirtyFlags & 0x2L) != 0) {
      ViewUtils.setFont(this.label, this.label.getResources().getString(R.string.font_roboto_regular));
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the initial -1 value, so the first pass sees exactly the font bit.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  public void setPosition(int position) {
    this.mPosition = position;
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
