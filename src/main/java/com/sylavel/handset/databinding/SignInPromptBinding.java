/*
 * Binds the sign-in prompt's two buttons to a click listener and a logged-in flag. The constructor
 * finds the views by id. The setters mark bit 0x1 for the flag or 0x2 for the listener and request
 * a rebind, and executeBindings redraws only the parts whose bit is set. setVariable accepts no
 * id, so both values go through their named setters.
 */
package com.sylavel.handset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.R;

/**
 * Views of R.layout.sign_in_prompt and its two variables: the click listener of both buttons, and
 * whether the user is logged in, which names the main button and hides the login button.
 */
public class SignInPromptBinding extends ViewDataBinding {
    @NonNull
    public final TextView buttonRegisterOrStart;
    @NonNull
    public final TextView layoutButtonLogin;
    private View.OnClickListener mClickListener;
    private boolean mLoggedIn;
    /**
     * Bit 0x1 is loggedIn and bit 0x2 is the click listener. The field starts at -1, which reads
     * as pending until the constructor's invalidateAll sets 0x3.
     */
    private long mDirtyFlags = -1L;

    public SignInPromptBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        buttonRegisterOrStart = (TextView) root.findViewById(R.id.button_register_or_start);
        layoutButtonLogin = (TextView) root.findViewById(R.id.layout_button_login);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static SignInPromptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attach false so the parent's layout params apply without adding the view.
        // The view is added by hand below, only when asked and only when a parent exists.
        View root = inflater.inflate(R.layout.sign_in_prompt, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new SignInPromptBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    public boolean isLoggedIn() {
        return mLoggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        mLoggedIn = loggedIn;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id; values are set through setLoggedIn and setClickListener.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x3 sets both bits, so the first pass sets the text, the visibility and both
            // listeners.
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copied and cleared under the lock, so a setter called during binding starts a new
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Example: loggedIn true gives the edit text and hides the login button with GONE, so
            // it takes no space. false gives the register text with the login button visible.
            buttonRegisterOrStart.setText(mLoggedIn ? R.string.sign_in_prompt_edit : R.string.sign_in_prompt_register);
            layoutButtonLogin.setVisibility(mLoggedIn ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Both buttons share one listener, which receives the clicked view.
            buttonRegisterOrStart.setOnClickListener(mClickListener);
            layoutButtonLogin.setOnClickListener(mClickListener);
        }
    }
}
