package com.sylavel.handset.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the in-app web page: its toolbar, with the page title as the one variable.
 */
public abstract class ActivityWebviewBinding extends ViewDataBinding {
  public final Toolbar toolbar;

  public final TextView toolbarTitle;

  protected String mTitle;

  protected ActivityWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  public abstract void setTitle(String title);
}
