/*
 * Abstract binding for the larger hero channel item: it exposes the description, title and
 * channel-info text views, the artwork image, play button and save button, and holds the
 * ChannelInfo variable that the implementation renders. It mirrors the channel card binding, but
 * without an artwork container view.
 */
package com.sylavel.handset.podcast.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.podcast.model.ChannelInfo;

public abstract class ViewIndexHeroItemBinding extends ViewDataBinding {

    public final TextView description;
    public final ImageView artwork;
    public final TextView channelInfo;
    public final TextView title;
    public final ImageView playButton;
    public final ImageButton saveIcon;

    /**
     * Assigned by setChannel; only description, artwork and title receive data from it.
     */
    protected ChannelInfo mChannel;

    protected ViewIndexHeroItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       TextView description, ImageView artwork, TextView channelInfo, TextView title,
                                       ImageView playButton, ImageButton saveIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.description = description;
        this.artwork = artwork;
        this.channelInfo = channelInfo;
        this.title = title;
        this.playButton = playButton;
        this.saveIcon = saveIcon;
    }

    public abstract void setChannel(ChannelInfo channel);
}
