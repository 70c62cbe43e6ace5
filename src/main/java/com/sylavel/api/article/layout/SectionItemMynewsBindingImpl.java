/*
 * Concrete binding for section_item_mynews that records pending work in a bitmask and puts the
 * click handler on the action container and action button when bindings execute. setClickHandler
 * and invalidateAll set dirty bits under the object's lock and request a rebind. executeBindings
 * later takes and clears those bits, then installs a reused ClickListenerWrapper around the
 * handler, or null. Bit 0x1 marks a new handler and bit 0x2 marks a full invalidation.
 */
package com.sylavel.api.article.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylavel.api.article.R;
import com.sylavel.api.article.ViewType;

public class SectionItemMynewsBindingImpl extends SectionItemMynewsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found by id fill slots 3 to 5 of the bindings array. The root, button and
        // container fill slots 0 to 2, and the constructor clears their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageview_mynews_logo, 3);
        sViewsWithIds.put(R.id.textview_mynews_message, 4);
        sViewsWithIds.put(R.id.textview_mynews_later, 5);
    }
    // views
    private final RelativeLayout rootLayout;
    // variables
    private long mDirtyFlags = -1L;
    /**
     * Created on the first non-null handler and reused after that, so a rebind swaps the delegate
     * instead of allocating another listener.
     */
    private ClickListenerWrapper clickListenerWrapper;

    public SectionItemMynewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six is the size of the bindings array, slots 0 to 5 as read by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SectionItemMynewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[2]
                , (Button) bindings[1]
                , (ImageView) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
        );
        this.actionContainer.setTag(null);
        this.actionButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with the full-invalidation bit, so the first executeBindings
        // installs the listeners.
        invalidateAll();
    }

    @Override
    public void setClickHandler(android.view.View.OnClickListener ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id that setVariable matches, so property observers of this binding see the
        // handler variable change.
        notifyPropertyChanged(ViewType.TYPE_ALTERNATE);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the ViewType.TYPE_ALTERNATE id is accepted, and the value must be an
        // OnClickListener or the cast throws. Any other id returns false to report that nothing
        // was set.
        if (ViewType.TYPE_ALTERNATE == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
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
            // The bits are copied and cleared under the lock, so a handler set during this pass
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickHandler = mClickHandler;
        ClickListenerWrapper clickHandlerAndroidViewViewOnClickListener = null;

        // 0x3 covers both a changed handler and a full invalidation. A null handler leaves the
        // local null, which removes the listeners from both views.
        if ((dirtyFlags & 0x3L) != 0) {




                if (clickHandler != null) {
                    if (this.clickListenerWrapper == null) {
                        this.clickListenerWrapper = new ClickListenerWrapper();
                    }
                    // setDelegate returns the wrapper itself for a non-null handler.
                    clickHandlerAndroidViewViewOnClickListener = this.clickListenerWrapper.setDelegate(clickHandler);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionContainer.setOnClickListener(clickHandlerAndroidViewViewOnClickListener);
            this.actionButton.setOnClickListener(clickHandlerAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class ClickListenerWrapper implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener delegate;

        public ClickListenerWrapper setDelegate(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            // Returning null for a null delegate lets the caller pass the result straight to
            // setOnClickListener.
            return (delegate == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.delegate.onClick(arg0);
        }
    }

    /* flag mapping
        flag 0 (0x1L): clickHandler
        flag 1 (0x2L): null
    flag mapping end*/
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is dropped, but 0x2 still passes
                // the 0x3 test and the handler is applied anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending while any bit is set, including the initial -1 that exists before the
            // constructor calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
