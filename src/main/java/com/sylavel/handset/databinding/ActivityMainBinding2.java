/*
 * Declares the main screen's binding contract. The constructor stores seven view references that a
 * subclass hands in. The five abstract setters accept the variables that the subclass turns into
 * view state. The protected m-fields keep the last value passed, so the subclass can read them
 * when it rebinds.
 */
package com.sylavel.handset.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.sylavel.handset.view.BottomNavigationBar;

public abstract class ActivityMainBinding2 extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final PublisherAdView bottomAdView;

  public final FrameLayout adsContainer;

  public final BottomNavigationBar bottomNav;

  protected View.OnClickListener mClickListener;

  public final Button editButton;

  protected boolean mExpanded;

  public final ImageView logo;

  protected int mSelectedId;

  protected boolean mShowIcon;

  protected String mTitle;

  public final Toolbar toolbar;

  protected ActivityMainBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, PublisherAdView bottomAdView, FrameLayout adsContainer,
      BottomNavigationBar bottomNav, Button editButton, ImageView logo, Toolbar toolbar) {
    // Passes the binding component, the root and the count of observed fields to ViewDataBinding
    // before the view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.bottomAdView = bottomAdView;
    this.adsContainer = adsContainer;
    this.bottomNav = bottomNav;
    this.editButton = editButton;
    this.logo = logo;
    this.toolbar = toolbar;
  }

  public abstract void setClickListener(View.OnClickListener clickListener);

  public abstract void setExpanded(boolean expanded);

  public abstract void setSelectedId(int selectedId);

  public abstract void setShowIcon(boolean showIcon);

  public abstract void setTitle(String title);
}
