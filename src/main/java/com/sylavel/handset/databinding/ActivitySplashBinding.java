package com.sylavel.handset.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the splash screen: the logo and the masthead the splash animates. It binds no
 * variables.
 */
public abstract class ActivitySplashBinding extends ViewDataBinding {
  public final ImageView logo;

  public final ImageView splashscreenImageLogo;

  protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView logo, ImageView splashscreenImageLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logo = logo;
    this.splashscreenImageLogo = splashscreenImageLogo;
  }
}
