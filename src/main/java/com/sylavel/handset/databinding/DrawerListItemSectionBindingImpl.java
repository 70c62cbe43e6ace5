/*
 * Binds a drawer section row from a NavItem and a bold flag: the item supplies the icon name and
 * label text, and the flag picks the label's font. setItem sets bit 0x1, setBold sets bit 0x2 and
 * invalidateAll sets bit 0x4. Item views rebind on mask 0x5 and the font on mask 0x6. Changing one
 * variable leaves the other's views alone, while a full refresh updates both.
 */
package com.sylavel.handset.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.R;
import com.sylavel.handset.fragment.matchcenter.ViewUtils;
import com.sylavel.handset.model.NavItem;

public class DrawerListItemSectionBindingImpl extends DrawerListItemSectionBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final RelativeLayout root;

  private long dirtyFlags = -1L;

  public DrawerListItemSectionBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private DrawerListItemSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.icon.setTag(null);
    this.root = (android.widget.RelativeLayout) bindings[0];
    this.root.setTag(null);
    this.label.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      // Ids 10 and 18 go to setItem and setBold; a null value for id 18 fails when it is unboxed
      // to boolean.
      if (10 == variableId) {
          setItem((com.sylavel.handset.model.NavItem) variable);
      }
      else if (18 == variableId) {
          setBold((boolean) variable);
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
    com.sylavel.handset.model.NavItem item = mItem;
    boolean bold = mBold;
    java.lang.String itemIcon = null;
    java.lang.String itemTitle = null;
    java.lang.String tvAppFontFontRobotoBoldTvAppFontFontRobotoRegular = null;

    // Runs when the item changed or on a full refresh; a null item leaves the icon name and title
    // null.
    if ((dirtyFlags & 0x5L) != 0) {

        if (item != null) {
            itemIcon = item.icon;
            itemTitle = item.title;
        }
    }
    if((dirtyFlags & 0x6L) != 0) {
        if((dirtyFlags & 0x6L) != 0) {
            // Bits 0x8 and 0x10 only record the branch taken, in the local copy.
            if(bold) {
                        dirtyFlags |= 0x10L;
            }
        else {
                        dirtyFlags |= 0x8L;
            }
        }
            // read bold ? font:font_roboto_bold : font:font_roboto_regular
            tvAppFontFontRobotoBoldTvAppFontFontRobotoRegular = ((bold) ? (this.label.getResources().getString(R.string.font_roboto_bold)) : (this.label.getResources().getString(R.string.font_roboto_regular)));
    }
    if ((dirtyFlags & 0x5L) != 0) {
      com.sylavel.handset.fragment.matchcenter.ViewUtils.setImageByName(this.icon, itemIcon);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, itemTitle);
    }
    if((dirtyFlags & 0x6L) != 0) {
      // For example, setBold(true) alone sets bit 0x2, so only this font call runs and the icon
      // and title stay as they were.
      ViewUtils.setFont(this.label, tvAppFontFontRobotoBoldTvAppFontFontRobotoRegular);
    }
  }

  @Override
  public void setItem(NavItem item) {
    this.mItem = item;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  public void setBold(boolean bold) {
    this.mBold = bold;
    synchronized(this) {
      // Bit 0x2 together with property 18 lets the next pass swap only the label font.
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 is in both masks, so the first pass sets the icon, the title and the font together.
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True while any bit remains, including the initial -1 before the constructor's
      // invalidateAll.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
