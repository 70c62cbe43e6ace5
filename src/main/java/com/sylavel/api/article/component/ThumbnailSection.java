/*
 * Renders a story row with a thumbnail image, an optional video icon and optional standfirst text.
 * onBindViewHolder binds the title, updated flag and metadata, then picks one image from a fixed
 * order of sources and fills the ThumbnailViewHolder's views. The five-argument constructor lets
 * subclasses reuse this binding with another row type and layout. Views that such a layout lacks
 * come back null from findViewById and are skipped.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.R;
import com.sylavel.api.article.renderer.SimpleDraweeViewImages;
import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.NewsStory;

import java.util.ArrayList;

/**
 * Story row shown at section level with image. Thumbnail style.
 */
public class ThumbnailSection extends ArticleCardComponent {

    public ThumbnailSection(Context context, NewsStory story, RowType type, int layoutId, RowStyle rowStyle) {
        super(context, story, type, layoutId, rowStyle);
    }

    public ThumbnailSection(Context context, NewsStory story, RowStyle rowStyle) {
        super(context, story, Row.RowType.SECTION_THUMBNAIL, R.layout.section_item_thumbnail, rowStyle);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View root) {
        return new ThumbnailViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) viewHolder;

        bindTitle(story, thumbnailViewHolder.titleView);

        hideView(thumbnailViewHolder.updatedFlag, story);

        bindCardMeta(thumbnailViewHolder, story, false, 0);

        // Image sources are tried in order and the first that applies wins: a gallery's primary
        // image, then the story's substitute image, then its own primary image, then its video's
        // images. The thumbnail is hidden only when none applies and the kicker is hidden;
        // otherwise the view is left as it was.
        if (story instanceof ImageGallery) {

            Image primaryImage = getPrimaryImage(story);
            if (primaryImage != null) {
                SimpleDraweeViewImages
                        .setImageWithAspect(thumbnailViewHolder.thumbnailImage, primaryImage, true);
            }
        } else if (story.substituteImage != null) {
            SimpleDraweeViewImages
                    .setImageWithAspect(thumbnailViewHolder.thumbnailImage, story.substituteImage, true);
        } else if (story.getPrimaryImage() != null) {
            SimpleDraweeViewImages
                    .setImageWithAspect(thumbnailViewHolder.thumbnailImage, story.getPrimaryImage(), true);
        } else if (story.primaryVideo != null && story.primaryVideo.getImages() != null) {
            // Starts from the first image and takes every HERO image it meets, so the last HERO
            // wins. For types [other, HERO, HERO], index 2 is chosen; with no HERO image, index 0
            // is used.
            ArrayList<Image> images = (ArrayList<Image>) story.primaryVideo.getImages();
            if (images.size() > 0) {
                Image selectedImage = images.get(0);
                for (Image img : images) {
                    if (img.getImageType() == ImageType.HERO) {
                        selectedImage = img;
                    }
                }
                SimpleDraweeViewImages
                        .setImageWithAspect(thumbnailViewHolder.thumbnailImage, selectedImage, true);
            }
        } else if (isKickerHidden()) {
            thumbnailViewHolder.thumbnailImage.setVisibility(View.GONE);
        }

        bindVideoIcon(story, thumbnailViewHolder.videoIconView);

        // Null when the layout has no card_standfirst view. Galleries show their description here
        // and other stories their standfirst.
        if (thumbnailViewHolder.standfirstView != null) {
            if (story instanceof ImageGallery) {
                thumbnailViewHolder.standfirstView.setText(story.getDescription());
            } else {
                thumbnailViewHolder.standfirstView.setText(story.getStandFirst());
            }

            //set text colour to default
            applyDefaultTextColor(thumbnailViewHolder.standfirstView);
        }

        applyCardTheme(thumbnailViewHolder);
    }


    /**
     * A holder for the thumbnail row
     */
    public static class ThumbnailViewHolder extends ArticleCardViewHolder {

        public SimpleDraweeView thumbnailImage;

        public ImageView videoIconView;

        public TextView standfirstView;

        public ThumbnailViewHolder(View root) {
            super(root);

            thumbnailImage = (SimpleDraweeView) root.findViewById(R.id.thumbnail_card_image);
            videoIconView = (ImageView) root.findViewById(R.id.thumbnail_card_video_icon);
            standfirstView = (TextView) root.findViewById(R.id.card_standfirst);
            // The font is set only when the layout includes the standfirst view.
            if (standfirstView != null) {
                standfirstView.setTypeface(TypefaceCache.getTypefaceForAsset(
                        root.getContext(),
                        root.getContext().getString(R.string.font_roboto_regular))
                );
            }
        }
    }
}
