/*
 * The base binding for the message bar layout. It holds the message text and the action button,
 * and a subclass applies the listener given to setActionListener. Static inflate methods build it
 * from view_message_bar.
 */
package com.sylavel.handset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.R;

/**
 * Binding for the message bar layout: its message and its action, with the action's listener as
 * the one variable.
 */
public abstract class MessageBarBinding extends ViewDataBinding {
  public final Button action;

  public final TextView message;

  /**
   * Protected so that a subclass's setActionListener can store the listener it binds.
   */
  protected View.OnClickListener mActionListener;

  protected MessageBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button action, TextView message) {
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.message = message;
  }

  public static MessageBarBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Passes the app-wide default component, which stays null unless one was set on
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MessageBarBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // inflateInternal inflates view_message_bar and returns its binding cast to this type, so that
    // layout must map to a MessageBarBinding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_message_bar, root, attachToRoot, component);
  }

  public abstract void setActionListener(View.OnClickListener actionListener);
}
