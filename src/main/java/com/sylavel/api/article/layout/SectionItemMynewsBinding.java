/*
 * Abstract data-binding holder for the section_item_mynews layout. It keeps final references to
 * the layout's action container, action button, logo image and two text views, and declares a
 * click-handler variable that a subclass must apply to those views. Callers get an instance
 * through inflate, which hands the layout resource to ViewDataBinding.inflateInternal.
 */
package com.sylavel.api.article.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sylavel.api.article.R;

public abstract class SectionItemMynewsBinding extends ViewDataBinding {

    public final LinearLayout actionContainer;
    public final Button actionButton;
    public final ImageView logoImage;
    public final TextView laterText;
    public final TextView messageText;

    /**
     * Stored by setClickHandler in the subclass and read when bindings execute, not at the moment
     * it is set.
     */
    protected View.OnClickListener mClickHandler;

    protected SectionItemMynewsBinding(Object bindingComponent, View root, int localFieldCount,
                                       LinearLayout actionContainer, Button actionButton, ImageView logoImage,
                                       TextView laterText, TextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.actionContainer = actionContainer;
        this.actionButton = actionButton;
        this.logoImage = logoImage;
        this.laterText = laterText;
        this.messageText = messageText;
    }

    public static SectionItemMynewsBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes an explicit binding component; the three-argument overload passes DataBindingUtil's
     * default component here.
     */
    @Deprecated
    public static SectionItemMynewsBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.section_item_mynews, root,
                attachToRoot, component);
    }

    public abstract void setClickHandler(View.OnClickListener clickHandler);
}
