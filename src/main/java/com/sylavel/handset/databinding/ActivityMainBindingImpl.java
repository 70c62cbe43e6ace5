/*
 * Maps the main screen's views into a bindings array, then turns five variables into toolbar
 * state: edit-button visibility and click handling, title text, header-versus-title visibility and
 * icon visibility. Each setter stores its value, sets one bit in dirtyFlags and requests a rebind.
 * executeBindings later snapshots the bits, clears them and updates only the views whose bits are
 * set. Bits 0x1, 0x2, 0x4, 0x8 and 0x10 belong to selectedId, showIcon, clickListener, title and
 * expanded, and 0x20 marks a full refresh that every check includes.
 */
package com.sylavel.handset.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.R;
import com.sylavel.handset.fragment.matchcenter.ViewUtils;

public class ActivityMainBindingImpl extends ActivityMainBinding2 {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Assigns the views with these ids to slots 7 to 11 of the 12-slot array that mapBindings fills;
   * the constructor reads slots 0 to 11.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.bottom_ads_container, 7);
    sViewsWithIds.put(R.id.bottom_ad_view, 8);
    sViewsWithIds.put(R.id.appbar_main, 9);
    sViewsWithIds.put(com.dorvinor.library.R.id.toolbar, 10);
    sViewsWithIds.put(R.id.bottom_navbar, 11);
  }

  private final RelativeLayout root;

  private final CoordinatorLayout coordinator;

  private final TextView titleView;

  private final LinearLayout headerContainer;

  private final ImageView iconView;

  private OnClickListenerImpl clickListenerImpl;

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x20 before
   * the first bind.
   */
  private long dirtyFlags = -1L;

  public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Builds the bindings array once and hands it to the private constructor, which casts each
    // slot to its view type.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[9]
        , (com.google.android.gms.ads.doubleclick.PublisherAdView) bindings[8]
        , (android.widget.FrameLayout) bindings[7]
        , (com.sylavel.handset.view.BottomNavigationBar) bindings[11]
        , (android.widget.Button) bindings[6]
        , (android.widget.ImageView) bindings[4]
        , (androidx.appcompat.widget.Toolbar) bindings[10]
        );
    // Clears each bound view's tag once it has been taken from the array.
    this.editButton.setTag(null);
    this.logo.setTag(null);
    this.root = (android.widget.RelativeLayout) bindings[0];
    this.root.setTag(null);
    this.coordinator = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1];
    this.coordinator.setTag(null);
    this.titleView = (android.widget.TextView) bindings[2];
    this.titleView.setTag(null);
    this.headerContainer = (android.widget.LinearLayout) bindings[3];
    this.headerContainer.setTag(null);
    this.iconView = (android.widget.ImageView) bindings[5];
    this.iconView.setTag(null);
    // Attaches this binding to the root, then marks everything dirty so the first executeBindings
    // sets every view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setClickListener(View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    // Sets bit 0x4 under the lock shared with executeBindings, then announces property 1 and
    // schedules a rebind that updates the edit button's listener.
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setTitle(String title) {
    this.mTitle = title;
    synchronized(this) {
      // Bit 0x8 makes the next rebind reapply only the title text.
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  public void setExpanded(boolean expanded) {
    this.mExpanded = expanded;
    synchronized(this) {
      // Bit 0x10 drives both the header container and the title view, which always get opposite
      // visibility.
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Dispatches by variable id to the typed setter and returns false for an unknown id; a value
    // of the wrong type fails in the cast.
    boolean variableSet = true;
      if (20 == variableId) {
          setSelectedId((int) variable);
      } else if (5 == variableId) {
          setShowIcon((boolean) variable);
      }
      else if (1 == variableId) {
          setClickListener((android.view.View.OnClickListener) variable);
      }
      else if (13 == variableId) {
          setTitle((java.lang.String) variable);
      }
      else if (11 == variableId) {
          setExpanded((boolean) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so no field change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the bits under the lock, so a setter called during this pass sets bits for
    // the next pass instead of losing them.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    int selectedId = this.mSelectedId;
    boolean showIcon = this.mShowIcon;
    android.view.View.OnClickListener clickListener = this.mClickListener;
    java.lang.String title = this.mTitle;
    boolean expanded = this.mExpanded;
    boolean selectedIdIsEdit = false;
    int iconViewVisibility = 0;
    OnClickListenerImpl clickListenerValue = null;
    int headerContainerVisibility = 0;
    int titleViewVisibility = 0;
    int editButtonVisibilityNotEdit = 0;
    int editButtonVisibility = 0;

    // Bits above 0x20 are set only in this local copy and record which branch was taken; 0x400
    // means the selected id is not the edit button, and it gates the fallback visibility below.
    if ((dirtyFlags & 0x21L) != 0) {
        selectedIdIsEdit = selectedId == R.id.button_toolbar_edit;
        if (selectedIdIsEdit) {
            dirtyFlags |= 0x800L;
        }
        else {
            dirtyFlags |= 0x400L;
        }
    }
    if ((dirtyFlags & 0x22L) != 0) {
        if (showIcon) {
            dirtyFlags |= 0x8000L;
        }
        else {
            dirtyFlags |= 0x4000L;
        }
        iconViewVisibility = ((showIcon) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // With a null listener clickListenerValue stays null, so the edit button's listener is cleared
    // below; otherwise one OnClickListenerImpl is reused across rebinds.
    if ((dirtyFlags & 0x24L) != 0 && clickListener != null) {
        if (clickListenerImpl == null) {
            clickListenerImpl = new OnClickListenerImpl();
        }
        clickListenerValue = clickListenerImpl.setListener(clickListener);
    }
    if ((dirtyFlags & 0x30L) != 0) {
        if (expanded) {
            dirtyFlags |= 0x200L;
            dirtyFlags |= 0x2000L;
        }
        else {
            dirtyFlags |= 0x100L;
            dirtyFlags |= 0x1000L;
        }
        // For example, expanded true gives the header VISIBLE and the title GONE; false gives the
        // reverse.
        headerContainerVisibility = ((expanded) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        titleViewVisibility = ((expanded) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    if ((dirtyFlags & 0x400L) != 0) {
        boolean noSelection = selectedId == 0;
        if (noSelection) {
            dirtyFlags |= 0x80L;
        }
        else {
            dirtyFlags |= 0x40L;
        }
        // Keeps its space while nothing is selected, collapses when another item is
        editButtonVisibilityNotEdit = ((noSelection) ? (android.view.View.INVISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x21L) != 0) {
        // Selecting the edit button shows it; otherwise the fallback computed above is used, which
        // only runs when 0x400 was set.
        editButtonVisibility = ((selectedIdIsEdit) ? (android.view.View.VISIBLE) : (editButtonVisibilityNotEdit));
    }
    // Fonts and the logo images depend on no variable, so they are applied only on a full refresh.
    if ((dirtyFlags & 0x20L) != 0) {
      ViewUtils.setFont(editButton, editButton.getResources().getString(R.string.font_roboto_regular));
      ViewUtils.setDayAwareImage(logo, getDrawableFromResource(logo, R.drawable.logo_masthead_main),
          getDrawableFromResource(logo, R.drawable.logo_masthead_main_sunday),
          logo.getResources().getBoolean(R.bool.has_weekend_edition));
      ViewUtils.setFont(titleView, titleView.getResources().getString(R.string.font_roboto_condensed_bold));
    }
    if ((dirtyFlags & 0x24L) != 0) {
      // Keyed to 0x24, so a new listener or a full refresh reinstalls it.
      this.editButton.setOnClickListener(clickListenerValue);
    }
    if ((dirtyFlags & 0x21L) != 0) {
      this.editButton.setVisibility(editButtonVisibility);
    }
    if ((dirtyFlags & 0x28L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
    }
    if ((dirtyFlags & 0x30L) != 0) {
      this.titleView.setVisibility(titleViewVisibility);
      this.headerContainer.setVisibility(headerContainerVisibility);
    }
    if ((dirtyFlags & 0x22L) != 0) {
      this.iconView.setVisibility(iconViewVisibility);
    }
  }

  /**
   * Forwards clicks to the wrapped listener; setListener returns null for a null listener, so the
   * view gets no listener rather than a wrapper around null.
   */
  public static class OnClickListenerImpl implements android.view.View.OnClickListener {
    private View.OnClickListener listener;

    public OnClickListenerImpl setListener(View.OnClickListener listener){
      this.listener = listener;
      return listener == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      this.listener.onClick(arg0);
    }
  }

  @Override
  public void setShowIcon(boolean showIcon) {
    this.mShowIcon = showIcon;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, dropping any pending variable bits, because 0x20 alone already
      // makes every update run.
      dirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public void setSelectedId(int selectedId) {
    this.mSelectedId = selectedId;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True while any dirty bit remains set, including the initial -1 value.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
