/*
 * Binds a section tab's selected flag, variable id 17, to the font of its title. setSelected marks
 * bit 0x1 and requests a rebind. executeBindings takes and clears the flags under the lock. When
 * the selected bit or the full-rebind bit is set, it looks up the bold or the regular font name in
 * the string resources and applies it through ViewUtils.setFont.
 */
package com.sylavel.handset.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.R;
import com.sylavel.handset.fragment.matchcenter.ViewUtils;

public class SectionTabItemBinding extends SectionTabItem {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The title is found by the platform id text1 and placed in slot 1; the root FrameLayout takes
    // slot 0.
    sViewsWithIds.put(android.R.id.text1, 1);
  }

  private final FrameLayout root;

  /**
   * Bits: 0x1 selected, 0x2 full rebind.
   */
  private long dirtyFlags = -1L;

  public SectionTabItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private SectionTabItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        );
    this.root = (android.widget.FrameLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    // The initial bit 0x2 makes the first pass apply the regular font while mSelected is still
    // false.
    invalidateAll();
  }

  @Override
  public void setSelected(boolean selected) {
    this.mSelected = selected;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      if (17 == variableId) {
          setSelected((boolean) variable);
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
      // The flags are copied and then cleared under the lock, so a setSelected call during binding
      // marks a new bit for the next pass.
      this.dirtyFlags = 0;
    }
    boolean selected = mSelected;
    // The selected tab's title is bold, the others regular.
    if ((dirtyFlags & 0x3L) != 0) {
      // Example: flags 0x1 with selected true give 0x1 & 0x3 = 1, so the bold name is applied.
      ViewUtils.setFont(this.title, selected ? this.title.getResources().getString(R.string.font_roboto_bold)
          : this.title.getResources().getString(R.string.font_roboto_regular));
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only bit 0x2 is set here; either bit leads to the same font update.
      dirtyFlags = 0x2L;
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
