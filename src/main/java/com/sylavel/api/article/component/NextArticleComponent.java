/*
 * Row at the end of an article that points either to the next story or, when nextStory is null,
 * back to the section. The same null check picks the label string, the title shown (the story's
 * title or the section name) and what a tap sends to the listener: onStorySelected with the story,
 * or onRetry.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.content.model.NewsStory;

/**
 * Last row of an article: it leads to the next story of the section, or back to the section after
 * its last story. A tap tells the listener which.
 */
public class NextArticleComponent extends Row {

    private final String sectionName;
    private final NewsStory nextStory;
    private final NewsStoryListener listener;

    public NextArticleComponent(Context context, RowStyle rowStyle, String sectionName, NewsStory nextStory, NewsStoryListener listener) {
        super(context, RowType.NEXT_ARTICLE, R.layout.row_next_article, rowStyle);
        this.sectionName = sectionName;
        this.nextStory = nextStory;
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View rootView) {
        return new NextArticleViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        NextArticleViewHolder viewHolder = (NextArticleViewHolder) holder;
        // Label and title both switch on nextStory, so a null story shows the back-to-section
        // label with the section name.
        viewHolder.label.setText(nextStory != null ? R.string.next_article : R.string.back_to_section);
        viewHolder.title.setText(nextStory != null ? nextStory.getTitle() : sectionName);
        // Style from the row's dataItem is applied to the title only, and only when the row has
        // one.
        if (dataItem != null) {
            dataItem.applyStyle(viewHolder.title, 0);
        }
    }

    @Override
    public void onRowClick(Row row, View v) {
        // With no listener, the tap is ignored.
        if (listener == null) {
            return;
        }
        if (nextStory != null) {
            listener.onStorySelected(nextStory);
        } else {
            // With no next story, the listener gets onRetry.
            listener.onRetry();
        }
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    public static class NextArticleViewHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView title;

        public NextArticleViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.next_article_label);
            title = itemView.findViewById(R.id.next_article_title);
        }
    }
}
