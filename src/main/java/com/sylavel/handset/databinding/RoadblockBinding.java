/*
 * Exposes the views of the roadblock layout: an article card with thumbnail, title, subtitle and
 * badge, the button and call-us rows, icons, a scroll view and a root card. It also holds one
 * bound boolean, mVisible. Callers inflate it through the static methods and set the boolean with
 * setVisible, which the subclass turns into the badge's visibility.
 */
package com.sylavel.handset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.handset.R;

public abstract class RoadblockBinding extends ViewDataBinding {
    @NonNull
    public final CardView articleCard;
    @NonNull
    public final SimpleDraweeView articleThumbnail;
    @NonNull
    public final TextView badge;
    @NonNull
    public final LinearLayout buttonsLayout;
    @NonNull
    public final LinearLayout callUsLayout;
    @NonNull
    public final ImageView imageviewBackground;
    @NonNull
    public final ImageView plusIcon;
    @NonNull
    public final ImageView plusIconBig;
    @NonNull
    public final TextView primaryLabel;
    @NonNull
    public final TextView secondaryLabel;
    @NonNull
    public final CardView rootCardView;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;
    /**
     * Last value passed to setVisible, read by the subclass when rebinding; false until set.
     */
    protected boolean mVisible;

    /**
     * Parameters come in a different order from the field declarations (title and subtitle are
     * third and fourth), and callers pass views by position in this order.
     */
    protected RoadblockBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CardView articleCard, SimpleDraweeView articleThumbnail, TextView title,
            TextView subtitle, TextView badge, LinearLayout buttonsLayout,
            LinearLayout callUsLayout, ImageView imageviewBackground, ImageView plusIcon,
            ImageView plusIconBig, TextView primaryLabel, TextView secondaryLabel,
            CardView rootCardView, ScrollView scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.articleCard = articleCard;
        this.articleThumbnail = articleThumbnail;
        this.badge = badge;
        this.buttonsLayout = buttonsLayout;
        this.callUsLayout = callUsLayout;
        this.imageviewBackground = imageviewBackground;
        this.plusIcon = plusIcon;
        this.plusIconBig = plusIconBig;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
        this.rootCardView = rootCardView;
        this.scrollView = scrollView;
        this.subtitle = subtitle;
        this.title = title;
    }

    @NonNull
    public static RoadblockBinding inflate( @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,  boolean attachToParent) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RoadblockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,  boolean attachToParent,  Object component) {
        // Inflates fragment_roadblock and casts the binding created for it; attachToParent
        // controls whether the root joins parent.
        return (RoadblockBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_roadblock, parent, attachToParent, component);
    }

    /**
     * The subclass stores the flag, sets its dirty bit, notifies listeners and schedules a rebind.
     */
    public abstract void setVisible( boolean visible);

}
