/*
 * Binding for a section's error page: its title, its message and its retry button. The retry click
 * listener is the one variable, under id 16. setRetryListener marks bit 0x1 and requests a rebind,
 * and executeBindings then attaches the listener to the button. The title and message views are
 * only mapped; nothing is bound to them here.
 */
package com.sylavel.handset.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.R;

/**
 * Binding for a section's error page: its title, its message and a retry button that calls the
 * retry listener.
 */
public class SectionErrorBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Places the two text views by id in slots 2 and 3. The button in slot 1 and the root in slot
    // 0 are not in this table.
    sViewsWithIds.put(R.id.section_error_title, 2);
    sViewsWithIds.put(R.id.section_error_message, 3);
  }

  public final TextView errorTitle;

  public final TextView errorMessage;

  public final Button retryButton;

  private final LinearLayout root;

  /**
   * Null until set. Binding null leaves the button with no click listener.
   */
  protected View.OnClickListener mRetryListener;

  /**
   * Bits: 0x1 retryListener, 0x2 full rebind.
   */
  private long dirtyFlags = -1L;

  public SectionErrorBinding(DataBindingComponent bindingComponent, View root) {
    // The page's views fill four slots: 0 root, 1 retry button, 2 title and 3 message.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private SectionErrorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.errorTitle = (android.widget.TextView) bindings[2];
    this.errorMessage = (android.widget.TextView) bindings[3];
    // Only the button and the root have their tags cleared; the text views are reached through the
    // id table.
    this.retryButton = (android.widget.Button) bindings[1];
    this.retryButton.setTag(null);
    this.root = (android.widget.LinearLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void setRetryListener(View.OnClickListener retryListener) {
    this.mRetryListener = retryListener;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // 16 is the same id that setVariable accepts for this listener.
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      if (16 == variableId) {
          setRetryListener((android.view.View.OnClickListener) variable);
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
      // The flags are copied and cleared under the lock, so a listener set during binding marks a
      // new bit for the next pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // 0x3 covers the listener bit 0x1 and the full-rebind bit 0x2, so the first pass also sets the
    // listener, which is null if none was given.
    if ((dirtyFlags & 0x3L) != 0) {
      this.retryButton.setOnClickListener(mRetryListener);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
