/*
 * Abstract binding for the podcast browse screen: it holds the channel RecyclerView and the
 * loading ProgressBar found in the layout, and the DirectoryViewModel variable that the
 * implementation reads when binding.
 */
package com.sylavel.handset.podcast.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.handset.podcast.ui.viewmodel.DirectoryViewModel;

public abstract class FragmentPodcastBrowseBinding extends ViewDataBinding {

    public final RecyclerView channelList;
    public final ProgressBar loadingIndicator;

    /**
     * Set only through setViewModel; subclasses read it in executeBindings.
     */
    protected DirectoryViewModel mViewModel;

    protected FragmentPodcastBrowseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           RecyclerView channelList, ProgressBar loadingIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelList = channelList;
        this.loadingIndicator = loadingIndicator;
    }

    public abstract void setViewModel(DirectoryViewModel viewModel);
}
