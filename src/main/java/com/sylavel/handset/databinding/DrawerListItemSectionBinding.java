/*
 * Holds a drawer section row's icon and label views together with a NavItem and a bold flag.
 * Declares setters for both and inflates the drawer_list_item_section layout, optionally attached
 * to a parent.
 */
package com.sylavel.handset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.R;
import com.sylavel.handset.model.NavItem;

public abstract class DrawerListItemSectionBinding extends ViewDataBinding {
  /**
   * Chooses between the bold and the regular label font when the subclass rebinds.
   */
  protected boolean mBold;

  public final ImageView icon;

  protected NavItem mItem;

  public final TextView label;

  protected DrawerListItemSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
  }

  public static DrawerListItemSectionBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, keeping the caller's parent and
    // attachToRoot choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DrawerListItemSectionBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.drawer_list_item_section, root, attachToRoot, component);
  }

  public abstract void setBold(boolean bold);

  public abstract void setItem(NavItem item);
}
