/*
 * Builds a "my news" section row through a generated data binding rather than view lookups.
 * onCreateViewHolder inflates the binding, attaches the click handler and fixes the action
 * container's visibility once. MyNewsViewHolder then applies fixed fonts. Nothing depends on bind
 * time, so onBindViewHolder is empty and isSelectable is false.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.article.layout.SectionItemMynewsBinding;
import com.sylavel.api.article.renderer.TypefaceCache;

public class MyNewsSection extends Row {

    private View.OnClickListener clickListener;
    private boolean controlsVisible;

    public MyNewsSection(Context context,
                         RowStyle rowStyle,
                         View.OnClickListener clickListener,
                         boolean controlsVisible) {
        super(context, RowType.SECTION_MYNEWS, R.layout.section_item_mynews, rowStyle);
        this.clickListener = clickListener;
        this.controlsVisible = controlsVisible;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View root) {
        // onCreateViewHolder below builds the holder itself without calling super, so this null is
        // not what the row hands out on its shown path.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        SectionItemMynewsBinding binding = SectionItemMynewsBinding.inflate(
                LayoutInflater.from(context), viewGroup, false);

        // The listener goes to the binding, which wires it to the layout's views. The visibility
        // setting below uses INVISIBLE rather than GONE, so a hidden action container still keeps
        // its space in the layout.
        binding.setClickHandler(clickListener);

        //Show or hide the action container
        binding.actionContainer.setVisibility(controlsVisible ? View.VISIBLE : View.INVISIBLE);

        return new MyNewsViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean hasOverflow() {
        return true;
    }

    public static class MyNewsViewHolder extends RecyclerView.ViewHolder {
        SectionItemMynewsBinding binding;

        public MyNewsViewHolder(SectionItemMynewsBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            // Each font is an asset path read from a string resource and resolved through
            // TypefaceCache, once per holder rather than on every bind.
            Context context = this.binding.getRoot().getContext();
            this.binding.messageText.setTypeface(TypefaceCache.getTypefaceForAsset(
                    context, context.getString(R.string.font_roboto_regular)));
            this.binding.actionButton.setTypeface(TypefaceCache.getTypefaceForAsset(
                    context, context.getString(R.string.font_roboto_bold)));
            this.binding.laterText.setTypeface(TypefaceCache.getTypefaceForAsset(
                    context, context.getString(R.string.font_guardian_regular)));
        }
    }
}
