/*
 * Builds a selectable crossword card row. Its view holder sets the fonts of its two text views
 * once, when the holder is created. Each bind rebuilds the daily label as a spannable string whose
 * first character is drawn as a reward icon sized to the label's line height. The subtitle is
 * stored by the three-argument constructor or the setter, and the getter returns it.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.article.renderer.TypefaceCache;

public class CrosswordPuzzleItem extends Row {

    private String subtitle;

    public CrosswordPuzzleItem(Context context, RowStyle rowStyle) {
        super(context, Row.RowType.SECTION_CROSSWORD, R.layout.section_item_crossword_puzzle, rowStyle);
    }

    /**
     * Calls the two-argument constructor first, so the row type and layout are fixed before the
     * subtitle is stored.
     */
    public CrosswordPuzzleItem(Context context, RowStyle rowStyle, String subtitle) {
        this(context, rowStyle);
        setSubtitle(subtitle);
    }

    public static class CrosswordPuzzleViewHolder extends RecyclerView.ViewHolder {
        public TextView dailyText;
        public TextView description;

        public CrosswordPuzzleViewHolder(View itemView) {
            super(itemView);
            dailyText = (TextView) itemView.findViewById(R.id.puzzles_card_daily_text);
            description = (TextView) itemView.findViewById(R.id.puzzles_card_desc);

            // Typefaces are set here rather than in bind, so a recycled holder keeps them and the
            // lookup is not repeated on every bind.
            Context ctx = this.itemView.getContext();
            dailyText.setTypeface(TypefaceCache.getTypefaceForAsset(ctx, ctx.getString(R.string.font_roboto_condensed_bold)));
            description.setTypeface(TypefaceCache.getTypefaceForAsset(ctx, ctx.getString(R.string.font_roboto_regular)));
        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new CrosswordPuzzleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        CrosswordPuzzleViewHolder peViewHolder = (CrosswordPuzzleViewHolder) holder;
        // The text starts with two spaces. The icon span below covers the first one, and the
        // second stays as a gap between the icon and the label.
        SpannableString spanned = new SpannableString("  " + context.getString(R.string.games_daily));
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_plus_rewards);
        // Square bounds equal to the line height keep the icon one text line tall; a line height
        // of 40 px gives a 40 by 40 icon.
        drawable.setBounds(0, 0, peViewHolder.dailyText.getLineHeight(), peViewHolder.dailyText.getLineHeight());
        // The span covers only index 0 to 1, so exactly one character, the first space, is drawn
        // as the image, aligned to the bottom of the line.
        spanned.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        peViewHolder.dailyText.setText(spanned);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean hasOverflow() {
        return true;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
