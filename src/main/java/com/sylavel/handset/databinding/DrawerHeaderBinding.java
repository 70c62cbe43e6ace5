/*
 * Holds the drawer header's logo view plus the fragment and user profile variables. Declares
 * setters for both variables and inflates the drawer_header layout detached from any parent.
 */
package com.sylavel.handset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sylavel.api.auth.profile.Profile;
import com.sylavel.handset.R;
import com.sylavel.handset.fragment.NavigationDrawerFragment;

public abstract class DrawerHeaderBinding extends ViewDataBinding {
  protected NavigationDrawerFragment mDrawerFragment;

  public final ImageView logo;

  protected Profile mUser;

  protected DrawerHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView logo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logo = logo;
  }

  public static DrawerHeaderBinding inflate(LayoutInflater inflater) {
    // Delegates to the component overload with DataBindingUtil's default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DrawerHeaderBinding inflate(LayoutInflater inflater,
      Object component) {
    // Passes null as the parent and false for attachToRoot, so the caller decides where the header
    // goes.
    return ViewDataBinding.inflateInternal(inflater, R.layout.drawer_header, null, false, component);
  }

  public abstract void setFragment(NavigationDrawerFragment drawerFragment);

  public abstract void setUser(Profile user);
}
