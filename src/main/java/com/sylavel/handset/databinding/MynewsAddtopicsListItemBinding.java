/*
 * Concrete binding for a row of the add-topics list, with three variables: the topic under id 10,
 * whether it is selected under id 17 and whether it is expanded under id 11. Each setter records
 * its dirty bit and asks the library for a rebind. executeBindings then clears the bits and
 * redraws every view from the current fields, whichever bit was set. The constructor runs the same
 * path once through invalidateAll, so a new row is drawn before any variable arrives.
 */
package com.sylavel.handset.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.R;
import com.sylavel.handset.model.NavItem;

public class MynewsAddtopicsListItemBinding extends TopicGroupBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final LinearLayout root;

  /**
   * Bits: 0x1 topic, 0x2 selected, 0x4 expanded, 0x8 full rebind.
   */
  private long dirtyFlags = -1L;

  public MynewsAddtopicsListItemBinding(DataBindingComponent bindingComponent, View root) {
    // The row's views fill four slots: 0 the root, 1 the label, 2 the icon and 3 the indicator,
    // matching the casts in the next constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private MynewsAddtopicsListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[1]
        );
    this.icon.setTag(null);
    this.indicator.setTag(null);
    this.label.setTag(null);
    this.root = (android.widget.LinearLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    // Marks the row dirty so that the title, icon and arrow are bound on the first pass even if no
    // variable is set.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The topic shares id 10 with the item of the other list rows.
    boolean variableSet = true;
      if (10 == variableId) {
          setTopic((NavItem) variable);
      }
      else if (17 == variableId) {
          setSelected((boolean) variable);
      }
      else if (11 == variableId) {
          setExpanded((boolean) variable);
      }
      else {
          // Any other id returns false, which tells the caller this binding has no such variable.
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setTopic(NavItem topic) {
    this.mTopic = topic;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  public void setSelected(boolean selected) {
    this.mSelected = selected;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  public void setExpanded(boolean expanded) {
    this.mExpanded = expanded;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Every bit is dropped without being read, because the lines below redraw the whole row each
      // time.
      dirtyFlags = 0;
    }
    // A folder (a topic with items) shows the expand arrow; a topic that can be chosen shows add,
    // or remove once selected.
    boolean folder = mTopic != null && mTopic.items != null;
    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, mTopic != null ? mTopic.title : null);
    this.icon.setVisibility(folder ? View.GONE : View.VISIBLE);
    // Example: a selected leaf topic shows the icon with the remove drawable. An unselected folder
    // has the icon GONE, but its drawable is still set from mSelected.
    this.icon.setImageResource(mSelected ? R.drawable.ic_mynews_remove : R.drawable.ic_mynews_add);
    this.indicator.setVisibility(folder ? View.VISIBLE : View.GONE);
    // mExpanded reaches the arrow only as the view's selected state.
    this.indicator.setSelected(mExpanded);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigning instead of or-ing is enough here, because executeBindings ignores which bits are
      // set. Any nonzero value makes hasPendingBindings return true.
      dirtyFlags = 0x8L;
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
