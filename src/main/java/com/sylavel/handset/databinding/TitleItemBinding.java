/*
 * Abstract base binding for a drawer title row, holding the label and the bound NavItem. Both
 * inflate methods lead to R.layout.drawer_list_item_title; the three-argument one uses the
 * library's default component.
 */
package com.sylavel.handset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.R;
import com.sylavel.handset.model.NavItem;

/**
 * Binding for a title row in the drawer list, showing a NavItem's title.
 */
public abstract class TitleItemBinding extends ViewDataBinding {
  public final TextView label;

  protected NavItem mItem;

  protected TitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
  }

  public static TitleItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot true, the row is added to root right away.
    return ViewDataBinding.inflateInternal(inflater, R.layout.drawer_list_item_title, root, attachToRoot, component);
  }

  /**
   * Abstract; the concrete binding decides how the item reaches the label.
   */
  public abstract void setItem(NavItem item);
}
