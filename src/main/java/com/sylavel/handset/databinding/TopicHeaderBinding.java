/*
 * Abstract base binding for a section header of the add-topics list.
 * MynewsAddtopicsListTitleBinding implements setItem by writing the item's title into label.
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
 * Binding for a section header of the add-topics list, showing the section's title.
 */
public abstract class TopicHeaderBinding extends ViewDataBinding {
  public final TextView label;

  protected NavItem mItem;

  protected TopicHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
  }

  public static TopicHeaderBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Inflates R.layout.mynews_addtopics_list_title with the library's default component.
    // attachToRoot decides whether the header joins root at once.
    return ViewDataBinding.inflateInternal(inflater, R.layout.mynews_addtopics_list_title, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public abstract void setItem(NavItem item);
}
