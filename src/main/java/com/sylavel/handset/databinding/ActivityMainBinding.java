package com.sylavel.handset.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.sylavel.handset.R;

/**
 * Binding for the main activity layout: the drawer layout and the included app bar (toolbar,
 * content area, bottom tabs and banner), whose binding gets the toolbar state set here.
 */
public class ActivityMainBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds = null;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(2);
    sIncludes.setIncludes(0, new String[] {"app_bar_main"}, new int[] {1},
        new int[] {R.layout.app_bar_main});
  }

  public final ActivityMainBinding2 toolbarContent;

  private final DrawerLayout root;

  protected View.OnClickListener mClickListener;

  protected boolean mLoggedIn;

  protected String mToolbarTitle;

  protected int mToolbarButtonId;

  protected boolean mToolbarShadowVisible;

  /**
   * Bits: 0x1 clickListener, 0x2 loggedIn, 0x4 toolbarTitle, 0x8 toolbarButtonId, 0x10
   * toolbarShadowVisible, 0x20 full rebind.
   */
  private long dirtyFlags = -1L;

  public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.toolbarContent = (ActivityMainBinding2) bindings[1];
    setContainedBinding(this.toolbarContent);
    this.root = (DrawerLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void setClickListener(View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  public void setLoggedIn(boolean loggedIn) {
    this.mLoggedIn = loggedIn;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    super.requestRebind();
  }

  public void setToolbarTitle(String toolbarTitle) {
    this.mToolbarTitle = toolbarTitle;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    super.requestRebind();
  }

  public String getToolbarTitle() {
    return mToolbarTitle;
  }

  public void setToolbarButtonId(int toolbarButtonId) {
    this.mToolbarButtonId = toolbarButtonId;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    super.requestRebind();
  }

  public int getToolbarButtonId() {
    return mToolbarButtonId;
  }

  public void setToolbarShadowVisible(boolean toolbarShadowVisible) {
    this.mToolbarShadowVisible = toolbarShadowVisible;
    synchronized(this) {
      dirtyFlags |= 0x10L;
    }
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    if ((dirtyFlags & 0x21L) != 0) {
      toolbarContent.setClickListener(mClickListener);
    }
    if ((dirtyFlags & 0x22L) != 0) {
      // The banner is for readers without saved credentials.
      toolbarContent.adsContainer.setVisibility(mLoggedIn ? View.GONE : View.VISIBLE);
    }
    if ((dirtyFlags & 0x24L) != 0) {
      // Without a title the toolbar shows the expanded masthead header instead.
      toolbarContent.setTitle(mToolbarTitle);
      toolbarContent.setExpanded(mToolbarTitle == null);
    }
    if ((dirtyFlags & 0x28L) != 0) {
      toolbarContent.setSelectedId(mToolbarButtonId);
    }
    if ((dirtyFlags & 0x30L) != 0) {
      toolbarContent.setShowIcon(mToolbarShadowVisible);
    }
    executeBindingsOn(toolbarContent);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x20L;
    }
    toolbarContent.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return toolbarContent.hasPendingBindings();
  }
}
