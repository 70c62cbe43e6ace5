/*
 * Shows one article image with an icon-prefixed caption and opens the article's gallery at this
 * image's index when tapped. One constructor uses the standard row layout with a RowStyle. The
 * other takes any given layout and no style. Opening uses the list given to setImages together
 * with the index set at construction.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.GalleryActivity;
import com.sylavel.api.article.R;
import com.sylavel.api.article.fragment.TrackingCallback;
import com.sylavel.api.article.renderer.SimpleDraweeViewImages;
import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.article.views.CustomTypefaceSpan;
import com.sylavel.api.content.model.Image;

import java.util.List;

public class ImageRow extends Row {

    private Image image;
    private List<Image> images;

    /**
     * Position handed to GalleryActivity so it opens at this image.
     */
    private int index;

    /**
     * Optional; when it is null, taps skip the tracking event.
     */
    private final TrackingCallback galleryListener;

    @Override
    public boolean isSelectable() {
        return true;
    }

    private boolean highlighted;

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private final String fontFile = "icomoon.ttf";
        public TextView captionText;
        public SimpleDraweeView coverImage;
        public ImageView playButton;
        public ImageView playIconNoImage;
        public View videoButtonLayout;
        public TextView videoLength;
        public View divider;
        public TypefaceSpan iconSpan;

        public ImageViewHolder(View v, RowStyle cardSet) {
            super(v);
            captionText = (TextView) v.findViewById(R.id.caption);
            coverImage = (SimpleDraweeView) v.findViewById(R.id.imageview);
            playIconNoImage = (ImageView) v.findViewById(R.id.video_play_button_no_image);
            playButton = (ImageView) v.findViewById(R.id.videoPlayButton);
            videoButtonLayout = v.findViewById(R.id.video_button_layout);
            videoLength = (TextView) v.findViewById(R.id.videoLength);
            divider = v.findViewById(R.id.divider);
            // The duration view may be absent from the layout, so its font is set only when the
            // view is found.
            if (videoLength != null) {
                videoLength.setTypeface(TypefaceCache.getTypefaceForAsset(v.getContext(), "GuardianSansMedium.ttf"));
            }
            captionText.setTransformationMethod(null);
            iconSpan = new CustomTypefaceSpan("", TypefaceCache.getTypefaceForAsset(v.getContext(), fontFile));

            if (cardSet instanceof LinkedCard) {
                LinkedCard linkedCard = (LinkedCard) cardSet;
                linkedCard.getLinkedCard().applyStyle(captionText, 0);
                // The duration text uses the next card's style, with an offset read from a
                // dimension resource.
                linkedCard.getNextCard().applyStyle(videoLength, (int) v.getResources().getDimension(R.dimen.video_duration_textsize_offset));
            } else {
                // Without a style, the caption keeps the layout's own look.
                if(cardSet != null)
                cardSet.applyStyle(captionText, 0);
            }
        }
    }

    public ImageRow(Context context, int index, Image image, RowStyle cardSet, TrackingCallback galleryListener) {
        super(context, RowType.IMAGE, R.layout.rowimage, cardSet);
        this.image = image;
        this.index = index;
        this.galleryListener = galleryListener;
        setup();
    }

    public ImageRow(Context context, int index, Image image, int fullBleedImageLayout, TrackingCallback galleryListener) {
        // No RowStyle is passed, so the holder applies no styling.
        super(context, RowType.IMAGE, fullBleedImageLayout, null);
        this.image = image;
        this.index = index;
        this.galleryListener = galleryListener;
        setup();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View v) {
        return new ImageViewHolder(v, dataItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        ImageViewHolder castHolder = (ImageViewHolder)holder;

        SimpleDraweeViewImages.setImageWithAspect(castHolder.coverImage, image, true);
        // The caption is always the camera icon code, two spaces and the caption text; the video
        // views are hidden below.
        SpannableString caption = new SpannableString(context.getString(R.string.camera_icon_code) + "  " + image.getCaption());
        // Only the first character gets the icon font.
        caption.setSpan(castHolder.iconSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        castHolder.captionText.setText(caption);

        // Either view may be missing from the layout, so each one is hidden only when it is found.
        if (castHolder.playIconNoImage != null) {
            castHolder.playIconNoImage.setVisibility(View.GONE);
        }
        if (castHolder.videoButtonLayout != null) {
            castHolder.videoButtonLayout.setVisibility(View.GONE);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setup() {
    }


    @Override
    public void onRowClick(Row row, View v) {
        if (galleryListener != null) {
            // Reports the inner value of the image id before opening the gallery.
            galleryListener.onEvent2(String.valueOf(image.getId().getValue()), "image");
        }
        // Opens only when the clicked row is an ImageRow, using the index set at construction.
        if (row instanceof ImageRow) {
            if (GalleryActivity.createIntent(context, images, getIndex()) != null)
                context.startActivity(GalleryActivity.createIntent(context, images, getIndex()));
        }
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

}
