/*
 * Turns a navigation-drawer fragment and a user profile into the drawer header's title, divider
 * visibility and root click handling. setFragment sets bit 0x1, setUser sets bit 0x2 and
 * invalidateAll sets bit 0x4. executeBindings snapshots the bits and derives everything from
 * whether the profile yields a name. A header with no name shows the login text, shows the divider
 * and makes the root clickable, routing clicks to the fragment's onHeaderClick.
 */
package com.sylavel.handset.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylavel.api.auth.profile.Profile;
import com.sylavel.handset.R;
import com.sylavel.handset.fragment.NavigationDrawerFragment;
import com.sylavel.handset.fragment.matchcenter.ViewUtils;

public class DrawerHeaderBindingImpl extends DrawerHeaderBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Puts the logo view in slot 3; slots 0 to 2 hold the root, the title and the divider.
    sViewsWithIds.put(R.id.imageview_logo, 3);
  }

  private final RelativeLayout root;

  private final TextView titleView;

  private final View divider;

  private OnClickListenerImpl clickListenerImpl;

  private long dirtyFlags = -1L;

  public DrawerHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private DrawerHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        );
    this.root = (android.widget.RelativeLayout) bindings[0];
    this.root.setTag(null);
    this.titleView = (android.widget.TextView) bindings[1];
    this.titleView.setTag(null);
    this.divider = (android.view.View) bindings[2];
    this.divider.setTag(null);
    // Registers this binding on the root and marks it for a full first bind.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setUser(Profile user) {
    this.mUser = user;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    // Announces property 7 and schedules a rebind that recomputes the title, the divider and the
    // click state.
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setFragment(NavigationDrawerFragment drawerFragment) {
    this.mDrawerFragment = drawerFragment;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // A new fragment only changes the click handler, but the shared 0x7 block still recomputes the
    // name.
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      if (9 == variableId) {
          setFragment((com.sylavel.handset.fragment.NavigationDrawerFragment) variable);
      }
      else if (7 == variableId) {
          setUser((com.sylavel.api.auth.profile.Profile) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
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
    com.sylavel.handset.fragment.NavigationDrawerFragment fragment = mDrawerFragment;
    com.sylavel.api.auth.profile.Profile user = mUser;
    java.lang.String titleText = null;
    OnClickListenerImpl fragmentOnClick = null;
    java.lang.String userName = null;
    boolean userNameIsNull = false;
    int dividerVisibility = 0;

    // A null fragment leaves fragmentOnClick null, and a null user or name leaves userNameIsNull
    // true, so an empty header falls back to the login text.
    if ((dirtyFlags & 0x7L) != 0) {
        if (fragment != null) {
            if (clickListenerImpl == null) {
                clickListenerImpl = new OnClickListenerImpl();
            }
            fragmentOnClick = clickListenerImpl.setFragment(fragment);
        }
        if (user != null) {
            userName = user.getName();
        }
        userNameIsNull = userName == null;
        // The high bits are set only on this local copy to record the branch taken; the visible
        // output comes from userNameIsNull directly.
        if ((dirtyFlags & 0x6L) != 0) {
            if (userNameIsNull) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100L;
            }
        else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x80L;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            if (userNameIsNull) {
                    dirtyFlags |= 0x40L;
            }
        else {
                    dirtyFlags |= 0x20L;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // For example, a profile whose getName returns null shows the divider; any non-null
            // name hides it.
            dividerVisibility = ((userNameIsNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {
        // Without a logged-in user the header offers the login prompt
        titleText = ((userNameIsNull) ? (titleView.getResources().getString(R.string.drawer_header_login)) : (userName));
    }
    if ((dirtyFlags & 0x7L) != 0) {
        // The third argument sets clickability, so the root reacts to clicks only while there is
        // no user name.
        androidx.databinding.adapters.ViewBindingAdapter.setOnClick(root, fragmentOnClick, userNameIsNull);
    }
    if ((dirtyFlags & 0x4L) != 0) {
        // The font depends on no variable and is applied only on a full refresh.
        ViewUtils.setFont(titleView, titleView.getResources().getString(R.string.font_roboto_condensed_bold));
    }
    if ((dirtyFlags & 0x6L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(titleView, titleText);
      divider.setVisibility(dividerVisibility);
    }
  }

  /**
   * Reused across rebinds; setFragment returns null for a null fragment, so the root gets no
   * listener rather than one that would call into null.
   */
  public static class OnClickListenerImpl implements android.view.View.OnClickListener {
    private NavigationDrawerFragment fragment;

    public OnClickListenerImpl setFragment(NavigationDrawerFragment fragment){
      this.fragment = fragment;
      return fragment == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      this.fragment.onHeaderClick(arg0);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigning 0x4 alone is enough, because every check in executeBindings includes that bit.
      dirtyFlags = 0x4L;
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
