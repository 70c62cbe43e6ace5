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
 * Binding for a topic row of the add-topics list: the topic's title, an add/remove icon for a topic
 * that can be chosen, and an expand arrow for a folder of topics.
 */
public abstract class TopicGroupBinding extends ViewDataBinding {
  public final ImageView icon;

  public final ImageView indicator;

  public final TextView label;

  protected NavItem mTopic;

  protected boolean mSelected;

  protected boolean mExpanded;

  protected TopicGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, ImageView indicator, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.indicator = indicator;
    this.label = label;
  }

  public static TopicGroupBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.mynews_addtopics_list_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public NavItem getTopic() {
    return mTopic;
  }

  public boolean isSelected() {
    return mSelected;
  }

  public abstract void setTopic(NavItem topic);

  public abstract void setSelected(boolean selected);

  public abstract void setExpanded(boolean expanded);
}
