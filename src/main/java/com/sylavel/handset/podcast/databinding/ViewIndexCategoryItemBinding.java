/*
 * Abstract binding for one category row: it exposes the title TextView and holds the Category
 * variable that the implementation renders into it.
 */
package com.sylavel.handset.podcast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.podcast.api.model.Category;

public abstract class ViewIndexCategoryItemBinding extends ViewDataBinding {

    public final TextView title;

    /**
     * Assigned by setCategory and read in executeBindings.
     */
    protected Category mCategory;

    protected ViewIndexCategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
    }

    public abstract void setCategory(Category category);
}
