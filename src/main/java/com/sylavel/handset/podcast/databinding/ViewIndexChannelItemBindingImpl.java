/*
 * Fills a channel card from a ChannelInfo: the title and description pass through
 * HtmlUtil.parseHtml into their TextViews, and the image URL goes to ArtworkBindings.loadImage for
 * the artwork. setChannel sets dirty bit 0x1 and invalidateAll sets bit 0x2; executeBindings takes
 * and clears them under the lock and, when either is set, rereads all three values and updates all
 * three views together. The remaining views are only located, never bound.
 */
package com.sylavel.handset.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sylavel.handset.podcast.BindingVariables;
import com.sylavel.handset.podcast.R;
import com.sylavel.handset.podcast.model.ChannelInfo;

public class ViewIndexChannelItemBindingImpl extends ViewIndexChannelItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views with ids but no binding expression are found by id into slots 4 to 7; slots 0 to 3
        // hold the root and the tagged views.
        sViewsWithIds.put(R.id.view_index_channel_artwork_container, 4);
        sViewsWithIds.put(R.id.playButton, 5);
        sViewsWithIds.put(R.id.saveIcon, 6);
        sViewsWithIds.put(R.id.channelInfo, 7);
    }
    private final CardView root;

    public ViewIndexChannelItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewIndexChannelItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 1 artwork, 2 title, 3 description, 4 artwork container, 5 play button, 6
        // save button, 7 channel info; the base constructor takes them in a different order, and
        // each cast throws ClassCastException if a slot holds another view type.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (ImageView) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[2]
            , (ImageView) bindings[5]
            , (ImageButton) bindings[6]
            , (CardView) bindings[4]
            );
        // Tags are cleared only on the three data-bound views and the root.
        this.description.setTag(null);
        this.artwork.setTag(null);
        this.title.setTag(null);
        this.root = (CardView) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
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
            // Replaces the all-ones initial value with only the invalidate bit, so the first pass
            // binds everything.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BindingVariables.CHANNEL == variableId) {
            setChannel((ChannelInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setChannel(ChannelInfo Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of the CHANNEL variable before requesting the rebind.
        notifyPropertyChanged(BindingVariables.CHANNEL);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.text.Spanned channelAutomationTitleString = null;
        com.sylavel.handset.podcast.model.ChannelInfo channel = mChannel;
        java.lang.String channelImageUrl = null;
        android.text.Spanned channelAutomationDescriptionString = null;
        java.lang.String channelTitle = null;
        java.lang.String channelDescription = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null channel all three values stay null, and parseHtml is still called with a
            // null title and description.
            if (channel != null) {
                // read channel.imageUrl
                channelImageUrl = channel.getImageUrl();
                // read channel.title
                channelTitle = channel.getTitle();
                // read channel.description
                channelDescription = channel.getDescription();
            }

            // read HtmlUtil.parseHtml(channel.title)
            channelAutomationTitleString = com.sylavel.handset.podcast.util.HtmlUtil.parseHtml(channelTitle);
            // read HtmlUtil.parseHtml(channel.description)
            channelAutomationDescriptionString = com.sylavel.handset.podcast.util.HtmlUtil.parseHtml(channelDescription);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.description, channelAutomationDescriptionString);
            // All three views are set together even if only one value changed, since a single bit
            // tracks the whole channel.
            com.sylavel.handset.podcast.ui.adapter.ArtworkBindings.loadImage(this.artwork, channelImageUrl);
            TextViewBindingAdapter.setText(this.title, channelAutomationTitleString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
