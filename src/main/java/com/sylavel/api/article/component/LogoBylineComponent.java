/*
 * Shows a byline, an update date and an optional subscriber-only badge as one non-selectable list
 * row. The constructor stores the values. createViewHolder finds the three text views and applies
 * the row style to each of them, and onBindViewHolder fills them, hiding the byline when it is
 * null and the badge when it is not wanted.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

public class LogoBylineComponent extends Row {
    private String byline;
    private String dateUpdated;
    private boolean subscribeVisible;

    public static class BylineViewHolder extends RecyclerView.ViewHolder {
        TextView bylineView;
        TextView dateView;
        TextView subscribeView;

        public BylineViewHolder(View view, RowStyle rowStyle) {
            super(view);
            this.bylineView = (TextView) view.findViewById(R.id.byline);
            this.subscribeView = (TextView) view.findViewById(R.id.subscribeText);
            this.dateView = (TextView) view.findViewById(R.id.dateUpdated);
            // Styling is optional; with a null style the views keep their layout defaults.
            if (rowStyle != null) {
                rowStyle.applyStyle(this.bylineView, 0);
                rowStyle.applyStyle(this.dateView, 0);
                rowStyle.applyStyle(this.subscribeView, 0);
            }
        }
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    public LogoBylineComponent(Context context, String byline, String dateUpdated, RowStyle rowStyle, boolean subscribeVisible) {
        super(context, RowType.LOGO_BYLINE_TIME_POSTED, R.layout.row_logo_byline_time, rowStyle);
        this.byline = byline;
        this.dateUpdated = dateUpdated;
        this.subscribeVisible = subscribeVisible;
    }

    /**
     * Of the two leading spaces, the first is replaced by the icon drawn at size by size pixels
     * and the second stays as a gap before the label. With a size of 48, the icon's bounds run
     * from 0,0 to 48,48.
     */
    private SpannableStringBuilder buildSubscriberBadge(Context context, int size) {
        String padding = "  ";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(padding);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_plus_rewards);
        drawable.setBounds(0, 0, size, size);
        // The image covers only character 0.
        spannableStringBuilder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, 0);
        spannableStringBuilder.append((CharSequence) "Subscriber only");
        return spannableStringBuilder;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view) {
        // The inherited dataItem is passed as the style applied to the holder's views.
        return new BylineViewHolder(view, this.dataItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        BylineViewHolder bylineViewHolder = (BylineViewHolder) viewHolder;
        String bylineText = this.byline;
        // Only null hides the byline; an empty string still leaves the view visible.
        if (bylineText == null) {
            bylineViewHolder.bylineView.setVisibility(View.GONE);
        } else {
            bylineViewHolder.bylineView.setText(bylineText);
            bylineViewHolder.bylineView.setVisibility(View.VISIBLE);
        }
        // The date is set at every bind and is never hidden, even when it is null.
        bylineViewHolder.dateView.setText(this.dateUpdated);
        if (this.subscribeVisible) {
            // Passing the view's own line height makes the icon one line of the label tall; the
            // badge is rebuilt at each bind.
            bylineViewHolder.subscribeView.setText(buildSubscriberBadge(bylineViewHolder.itemView.getContext(), bylineViewHolder.subscribeView.getLineHeight()));
            bylineViewHolder.subscribeView.setVisibility(View.VISIBLE);
            return;
        }
        bylineViewHolder.subscribeView.setVisibility(View.GONE);
    }
}
