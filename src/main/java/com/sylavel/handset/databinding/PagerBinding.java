/*
 * Holds the button, tab strip, toolbar and view pager of one inflated layout as a data binding
 * base class; a concrete subclass passes the root and these views through the constructor and
 * implements setClickListener.
 */
package com.sylavel.handset.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class PagerBinding extends ViewDataBinding {
    @NonNull
    public final Button button;
    @NonNull
    public final TabLayout tabs;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewPager viewPager;
    /**
     * Slot for a subclass to keep the listener given to setClickListener; null until one is
     * stored.
     */
    protected View.OnClickListener mClickListener;

    protected PagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button button, TabLayout tabs, Toolbar toolbar, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.tabs = tabs;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    public abstract void setClickListener( @Nullable View.OnClickListener clickListener);

}
