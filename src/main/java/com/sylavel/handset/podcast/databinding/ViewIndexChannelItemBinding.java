/*
 * Abstract binding for a channel card: it exposes the card's description, title and channel-info
 * text views, the artwork image, play button, save button and artwork container, and holds the
 * ChannelInfo variable that the implementation renders.
 */
package com.sylavel.handset.podcast.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.podcast.model.ChannelInfo;

public abstract class ViewIndexChannelItemBinding extends ViewDataBinding {

    public final TextView description;
    public final ImageView artwork;
    public final TextView channelInfo;
    public final TextView title;
    public final ImageView playButton;
    public final ImageButton saveIcon;
    public final CardView artworkContainer;

    /**
     * Assigned by setChannel and read during executeBindings; of the views above, only
     * description, artwork and title receive data from it.
     */
    protected ChannelInfo mChannel;

    protected ViewIndexChannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          TextView description, ImageView artwork, TextView channelInfo, TextView title,
                                          ImageView playButton, ImageButton saveIcon, CardView artworkContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.description = description;
        this.artwork = artwork;
        this.channelInfo = channelInfo;
        this.title = title;
        this.playButton = playButton;
        this.saveIcon = saveIcon;
        this.artworkContainer = artworkContainer;
    }

    public abstract void setChannel(ChannelInfo channel);
}
