/*
 * Reuses the DefconV2Item binding with its own row type and layout, then resets the title to the
 * default text colour, replacing the white the parent bind sets.
 */
package com.sylavel.api.article.component;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.content.model.NewsStory;

public class FullWidthStandfirstItem extends DefconV2Item {

    public FullWidthStandfirstItem(Context context, NewsStory story, RowStyle rowstyle) {
        super(context, story, Row.RowType.SECTION_FULLWIDTH_STANDFIRST, R.layout.section_row_fullwidth_standfirst, rowstyle);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        // The parent bind runs first, so the colour reset below is the last write to the title.
        super.onBindViewHolder(holder);
        DefconV2ViewHolder viewHolder = (DefconV2ViewHolder) holder;
        applyDefaultTextColor(viewHolder.titleView);
    }
}
