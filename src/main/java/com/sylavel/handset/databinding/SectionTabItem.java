/*
 * Abstract base binding for a section tab's own view, holding the title text view and the selected
 * flag. Both inflate methods build the concrete binding from R.layout.section_tab_item.
 */
package com.sylavel.handset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.R;

/**
 * Binding for a section tab's own view. The tab layout fills the title (android.R.id.text1); the
 * selected variable sets its font.
 */
public abstract class SectionTabItem extends ViewDataBinding {
  public final TextView title;

  protected boolean mSelected;

  protected SectionTabItem(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  public static SectionTabItem inflate(LayoutInflater inflater) {
    // Uses the library's default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SectionTabItem inflate(LayoutInflater inflater, Object component) {
    // The view is inflated with no parent and is not attached, so the caller places it in the tab
    // itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.section_tab_item, null, false, component);
  }

  public abstract void setSelected(boolean selected);
}
