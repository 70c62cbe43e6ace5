/*
 * Binds one drawer list row from a NavItem. The item's icon name goes to the icon view through
 * ViewUtils.setImageByName, and its title goes to the label. setItem sets bit 0x1 and
 * invalidateAll sets bit 0x2. The icon and title are rebound on either bit, while the label font
 * is applied only on a full refresh.
 */
package com.sylavel.handset.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.R;
import com.sylavel.handset.fragment.matchcenter.ViewUtils;
import com.sylavel.handset.model.NavItem;

public class DrawerListItemAppBindingImpl extends DrawerListItemAppBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Null because no view is looked up by id; slots 0 to 2 are the root, the icon and the label.
   */
  private static final SparseIntArray sViewsWithIds = null;

  private final RelativeLayout root;

  private long dirtyFlags = -1L;

  public DrawerListItemAppBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private DrawerListItemAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.icon.setTag(null);
    this.root = (android.widget.RelativeLayout) bindings[0];
    this.root.setTag(null);
    this.label.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      // Accepts only variable id 10, casting the value to NavItem; any other id returns false.
      if (10 == variableId) {
          setItem((com.sylavel.handset.model.NavItem) variable);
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
    // Snapshots and clears dirtyFlags under the lock before reading mItem.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.sylavel.handset.model.NavItem item = mItem;
    java.lang.String itemIcon = null;
    java.lang.String itemTitle = null;

    if ((dirtyFlags & 0x3L) != 0) {

        // A null item leaves both values null, so the icon name and the label text are both set
        // from null.
        if (item != null) {
            itemIcon = item.icon;
            itemTitle = item.title;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      com.sylavel.handset.fragment.matchcenter.ViewUtils.setImageByName(this.icon, itemIcon);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, itemTitle);
    }
    // Bit 0x2 is set only by invalidateAll, so setting a new item never reapplies the font.
    if ((dirtyFlags & 0x2L) != 0) {
      ViewUtils.setFont(this.label, this.label.getResources().getString(R.string.font_roboto_regular));
    }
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
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the initial -1 value with the full-refresh bit, which every check includes.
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
