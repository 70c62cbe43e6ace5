/*
 * A data binding with nothing to bind. It tags the root so the binding can be found from it, takes
 * no variable, watches no field and never reports pending work.
 */
package com.sylavel.handset.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for fragment_common_scorecard, a fixture's score header. It binds no variables: ScorecardFragment fills the
 * views itself.
 */
public class FragmentCommonScorecardBinding extends ViewDataBinding {

  public FragmentCommonScorecardBinding(DataBindingComponent bindingComponent, View root) {
    // The zero is the local field count, so no observable is registered for onFieldChange to hear
    // about.
    super(bindingComponent, root, 0);
    setRootTag(root);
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
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
