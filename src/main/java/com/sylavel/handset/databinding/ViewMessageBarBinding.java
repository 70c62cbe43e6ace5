/*
 * Binds a message bar's action button to a click listener, variable id 2. The message text view is
 * mapped but not bound. setActionListener marks bit 0x1 and requests a rebind. executeBindings
 * attaches the listener and shows the button only while a listener exists. The root is a
 * MessageBarLayout, and the action and message fields come from the MessageBarBinding base.
 */
package com.sylavel.handset.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.R;

public class ViewMessageBarBinding extends MessageBarBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Only the message is placed by id, in slot 2; the action button takes slot 1 and the root
    // slot 0.
    sViewsWithIds.put(R.id.message_bar_message, 2);
  }

  private final com.sylavel.handset.view.MessageBarLayout root;

  /**
   * Bits: 0x1 actionListener, 0x2 full rebind.
   */
  private long dirtyFlags = -1L;

  public ViewMessageBarBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ViewMessageBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.action.setTag(null);
    this.root = (com.sylavel.handset.view.MessageBarLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    // The full-rebind bit makes the first pass hide the action, since no listener is set yet.
    invalidateAll();
  }

  @Override
  public void setActionListener(View.OnClickListener actionListener) {
    this.mActionListener = actionListener;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      if (2 == variableId) {
          // The cast throws for a non-null value that is not an OnClickListener.
          setActionListener((android.view.View.OnClickListener) variable);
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
      // The flags are copied and cleared under the lock, so a listener set mid-bind gets its own
      // pass.
      this.dirtyFlags = 0;
    }
    android.view.View.OnClickListener actionListener = mActionListener;
    // The action shows only while it has a listener.
    if ((dirtyFlags & 0x3L) != 0) {
      this.action.setOnClickListener(actionListener);
      // Example: setActionListener(null) sets bit 0x1, and 0x1 & 0x3 is nonzero, so the listener
      // is removed and the button becomes GONE.
      this.action.setVisibility(actionListener == null ? android.view.View.GONE : android.view.View.VISIBLE);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Either bit triggers the same update, so invalidateAll sets only the full-rebind bit.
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
