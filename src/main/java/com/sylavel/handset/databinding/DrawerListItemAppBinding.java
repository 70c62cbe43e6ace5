/*
 * Holds a drawer list row's icon and label views and its NavItem variable. Inflates the
 * drawer_list_item_app layout into a binding, optionally attached to a given parent.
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

public abstract class DrawerListItemAppBinding extends ViewDataBinding {
  public final ImageView icon;

  protected NavItem mItem;

  public final TextView label;

  protected DrawerListItemAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
  }

  public static DrawerListItemAppBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; root and attachToRoot keep their usual
    // LayoutInflater meaning, so a list adapter can pass its parent with false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DrawerListItemAppBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates through ViewDataBinding with the given component and returns the typed binding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.drawer_list_item_app, root, attachToRoot, component);
  }

  public abstract void setItem(NavItem item);
}
