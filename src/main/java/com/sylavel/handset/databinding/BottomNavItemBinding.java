/*
 * Holds a bottom-navigation item's icon and label views and a position value, and inflates the
 * bottom_nav_item layout into a binding with no parent and no attachment.
 */
package com.sylavel.handset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.R;

public abstract class BottomNavItemBinding extends ViewDataBinding {
  public final ImageView icon;

  public final TextView label;

  protected int mPosition;

  protected BottomNavItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
  }

  public static BottomNavItemBinding inflate(LayoutInflater inflater) {
    // Uses the process-wide default binding component from DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomNavItemBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null parent with attachToRoot false returns the layout detached, so the caller adds it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.bottom_nav_item, null, false, component);
  }
}
