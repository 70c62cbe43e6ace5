/*
 * Abstract base binding for a row of the user's own topics. It holds the move handle, the label,
 * the remove button and the bound NavItem. inflate builds the concrete binding from
 * R.layout.mynews_mytopics_list_item through the library's default component, and subclasses
 * supply setItem.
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

/**
 * Binding for a row of the user's own topics: a move handle, the title and a remove button. A
 * locked topic shows neither control.
 */
public abstract class MyNewsItemBinding extends ViewDataBinding {
  public final ImageView moveHandle;

  public final TextView label;

  public final ImageView removeButton;

  protected NavItem mItem;

  protected MyNewsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView moveHandle, TextView label, ImageView removeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moveHandle = moveHandle;
    this.label = label;
    this.removeButton = removeButton;
  }

  /**
   * attachToRoot is passed straight through, so with true the new row is added to root at once.
   */
  public static MyNewsItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.mynews_mytopics_list_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public NavItem getItem() {
    return mItem;
  }

  /**
   * Abstract; the concrete binding stores the item in mItem, which getItem reads back, and redraws
   * the row.
   */
  public abstract void setItem(NavItem item);
}
