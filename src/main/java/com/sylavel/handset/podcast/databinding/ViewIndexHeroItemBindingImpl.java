/*
 * Fills the hero item from a ChannelInfo in the same way as the channel card: HtmlUtil.parseHtml
 * converts the title and description for their TextViews, and ArtworkBindings.loadImage receives
 * the image URL. setChannel sets dirty bit 0x1 and invalidateAll sets bit 0x2; executeBindings
 * copies and clears the bits under the lock, then rereads and applies all three values when either
 * bit is set. The root is a LinearLayout, and there is no artwork container.
 */
package com.sylavel.handset.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sylavel.handset.podcast.BindingVariables;
import com.sylavel.handset.podcast.R;
import com.sylavel.handset.podcast.model.ChannelInfo;

public class ViewIndexHeroItemBindingImpl extends ViewIndexHeroItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The play button, save button and channel info are found by id into slots 4 to 6.
        sViewsWithIds.put(R.id.playButton, 4);
        sViewsWithIds.put(R.id.saveIcon, 5);
        sViewsWithIds.put(R.id.channelInfo, 6);
    }
    private final LinearLayout root;

    public ViewIndexHeroItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: 0 root, 1 artwork, 2 title, 3 description, then the three id-matched views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewIndexHeroItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast throws ClassCastException if the layout puts a different view type in that
        // slot.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (ImageView) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[2]
            , (ImageView) bindings[4]
            , (ImageButton) bindings[5]
            );
        this.description.setTag(null);
        this.artwork.setTag(null);
        this.title.setTag(null);
        this.root = (LinearLayout) bindings[0];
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
            // Only the invalidate bit remains, so construction binds every view once.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // CHANNEL is the only accepted id; anything else returns false.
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
            // Clearing inside the lock means a setChannel during binding sets a fresh bit and
            // schedules another pass.
            mDirtyFlags = 0;
        }
        android.text.Spanned channelAutomationTitleString = null;
        java.lang.String channelImageUrl = null;
        android.text.Spanned channelAutomationDescriptionString = null;
        java.lang.String channelTitle = null;
        com.sylavel.handset.podcast.model.ChannelInfo channel = mChannel;
        java.lang.String channelDescription = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null channel leaves all values null; parseHtml still receives null for the title
            // and description.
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
            // A single bit covers the whole channel, so all three views are updated whenever it or
            // the invalidate bit is set.
            TextViewBindingAdapter.setText(this.description, channelAutomationDescriptionString);
            com.sylavel.handset.podcast.ui.adapter.ArtworkBindings.loadImage(this.artwork, channelImageUrl);
            TextViewBindingAdapter.setText(this.title, channelAutomationTitleString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
