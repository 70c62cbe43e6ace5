/*
 * Renders a story row with its title, card metadata and a short text line beneath.
 * onBindViewHolder fills the StandfirstViewHolder made by createViewHolder. Galleries show their
 * description with newlines stripped, while other stories go through setKickerText with the row's
 * text color. Metadata, the default text colour and the card theme are then applied, in that
 * order.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.article.renderer.ArticleTextFormatter;
import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;

public class StandfirstSection extends ArticleCardComponent {
    /**
     * Black unless the four-argument constructor is given a color string.
     */
    private int textColor = Color.BLACK;

    public StandfirstSection(Context context, NewsStory story, RowStyle rowStyle) {
        super(context, story, RowType.SECTION_STANDFIRST,
                R.layout.section_item_standfirst, rowStyle);
    }

    public StandfirstSection(Context context, NewsStory story, RowStyle rowStyle, String colorHex) {
        super(context, story, RowType.SECTION_STANDFIRST,
                R.layout.section_item_standfirst, rowStyle);
        // Null keeps black. Any other value must be a string that Color.parseColor accepts, such
        // as "#RRGGBB", because its exception is not caught here.
        if (colorHex != null) {
            this.textColor = Color.parseColor(colorHex);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View root) {
        return new StandfirstViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        StandfirstViewHolder standfirstViewHolder = (StandfirstViewHolder) viewHolder;

        bindTitle(story, standfirstViewHolder.titleView);

        hideView(standfirstViewHolder.updatedFlag, story);

        if (story instanceof ImageGallery) {
            // Standfirst text shown for image gallery items.
            standfirstViewHolder.standfirstText
                    .setText(ArticleTextFormatter.stripNewlines(story.getDescription()));
        } else {
            setKickerText(context, story, standfirstViewHolder.standfirstText, textColor);
        }

        bindCardMeta(standfirstViewHolder, story, false, 0);

        applyDefaultTextColor(standfirstViewHolder.standfirstText);

        applyCardTheme(standfirstViewHolder);
    }

    public static class StandfirstViewHolder extends ArticleCardViewHolder {
        public TextView standfirstText;

        public StandfirstViewHolder(View root) {
            super(root);

            standfirstText = (TextView) root.findViewById(R.id.standfirst_card_standfirst);

            // The font asset path comes from a string resource and is resolved once per holder.
            Context context = root.getContext();
            standfirstText.setTypeface(TypefaceCache.getTypefaceForAsset(
                    context, context.getString(R.string.section_level_standfirst_font)));
        }
    }
}
