/*
 * Extends the thumbnail row with a colored standfirst. After the parent binding fills the
 * standfirst text, non-gallery stories have it rewritten through setKickerText in this row's
 * color.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;

public class ThumbnailStandfirstSection extends ThumbnailSection {
    private int textColor = Color.BLACK;

    public ThumbnailStandfirstSection(Context context, NewsStory story, RowStyle rowStyle, String colorHex) {
        super(context, story, RowType.SECTION_THUMBNAIL_STANDFIRST,
                R.layout.section_row_thumbnail_standfirst, rowStyle);

        // A color string that fails to parse is logged and black is kept, so colorHex can never
        // make construction fail. Null and empty strings also keep black.
        try {
            if (!TextUtils.isEmpty(colorHex))
                this.textColor = Color.parseColor(colorHex);
        } catch (Exception ex) {
            Log.e("SectionRowThumbnailSF", "Could not parse color", ex);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);

        if (!(viewHolder instanceof ThumbnailViewHolder)) {
            return;
        }

        ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) viewHolder;
        if (thumbnailViewHolder.standfirstView != null) {
            // For galleries this repeats what the parent binding already did: the description with
            // the default colour.
            if (story instanceof ImageGallery) {
                thumbnailViewHolder.standfirstView.setText(story.getDescription());

                //set text colour to default if the story is a gallery
                applyDefaultTextColor(thumbnailViewHolder.standfirstView);
            } else {
                setKickerText(context, story, thumbnailViewHolder.standfirstView, textColor);
            }
        }
    }
}
