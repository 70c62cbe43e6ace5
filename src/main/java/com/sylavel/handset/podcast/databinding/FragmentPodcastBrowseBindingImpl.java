/*
 * Binds the browse screen's visibility to the view model's loading LiveData: while it holds true
 * the progress bar shows and the channel list is gone, otherwise the reverse. Setting the view
 * model or a change in the LiveData sets dirty bits and requests a rebind; executeBindings later
 * takes and clears those bits under the lock, re-registers the LiveData observer and applies the
 * visibilities. Bits are 0x1 for the LiveData, 0x2 for the view model and 0x4 for invalidate-all.
 */
package com.sylavel.handset.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.handset.podcast.BindingVariables;
import com.sylavel.handset.podcast.ui.viewmodel.DirectoryViewModel;

public class FragmentPodcastBrowseBindingImpl extends FragmentPodcastBrowseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final FrameLayout frameLayout;

    public FragmentPodcastBrowseBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three binding slots: 0 the root FrameLayout, 1 the ProgressBar, 2 the RecyclerView; no
        // views are matched by id or included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentPodcastBrowseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, id 0, which executeBindings uses for the loading LiveData.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[2]
            , (ProgressBar) bindings[1]
            );
        // Tags used to locate views are cleared after mapping; setRootTag then marks the root as
        // belonging to this binding.
        this.channelList.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.loadingIndicator.setTag(null);
        setRootTag(root);
        // Leaves only the 0x4 bit, replacing the all-ones field initializer, so the first
        // executeBindings updates both views.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        // Slot 0 is the loading LiveData registered in executeBindings; any other slot is ignored.
        case 0 :
            return onChangeViewModelIsLoading((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelIsLoading(MutableLiveData<Boolean> ViewModelIsLoading, int fieldId) {
        // Only whole-value changes (ALL) dirty the binding; other field ids return false and
        // trigger no rebind.
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(DirectoryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Example: setViewModel(vm) sets bit 0x2; the next executeBindings sees 0x2 & 0x7
            // nonzero and rereads vm.getLoading().
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.VIEW_MODEL);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BindingVariables.VIEW_MODEL == variableId) {
            setViewModel((DirectoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so changes that arrive during binding set fresh bits
            // and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int channelListVisibility = 0;
        int loadingIndicatorVisibility;
        DirectoryViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {

            // read viewModel.isLoading
            MutableLiveData<Boolean> viewModelIsLoading = ((viewModel != null) ? viewModel.getLoading() : null);
            // Registering on every pass moves the observer to the current view model's LiveData,
            // or drops it when the view model or LiveData is null.
            updateLiveDataRegistration(0, viewModelIsLoading);

            // A null view model, null LiveData or null value all unbox to false, so the list shows
            // and the progress bar is gone.
            boolean isLoading = ViewDataBinding.safeUnbox(viewModelIsLoading != null ? viewModelIsLoading.getValue() : null);
            if((dirtyFlags & 0x7L) != 0) {
                if(isLoading) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }

            // the progress bar shows while loading, the list otherwise
            loadingIndicatorVisibility = isLoading ? View.VISIBLE : View.GONE;
            channelListVisibility = isLoading ? View.GONE : View.VISIBLE;
        } else {
            // With no dirty bit set the views are left untouched, so these defaults are never
            // applied.
            loadingIndicatorVisibility = 0;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.channelList.setVisibility(channelListVisibility);
            this.loadingIndicator.setVisibility(loadingIndicatorVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
