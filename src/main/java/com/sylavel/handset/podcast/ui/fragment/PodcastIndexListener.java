package com.sylavel.handset.podcast.ui.fragment;

import com.sylavel.handset.podcast.api.model.Category;
import com.sylavel.handset.podcast.model.ChannelInfo;

/**
 * Must be implemented by the context that {@link PodcastIndexFragment} is attached to.
 */
public interface PodcastIndexListener {

    /**
     * PodcastIndexFragment.onAttach throws IllegalArgumentException when the attached context does
     * not implement this interface.
     */
    void onCategorySelected(final Category category);

    void onChannelSelected(final ChannelInfo channel);

    void onChannelFollowChanged(final ChannelInfo channel, boolean doFollow);
}
