/*
 * Shows a banner image loaded from a URL through Fresco, with its aspect ratio taken from the
 * loaded image's size. An optional click listener controls three things together. It decides
 * whether the row is selectable and whether the selectable background view shows. It also decides
 * whether anything runs on a row click beyond the base handling. The background visibility is read
 * at bind time, so it matches the listener only if the listener is set before binding.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.sylavel.api.article.R;

public final class ImageBannerItem extends Row {

    private View.OnClickListener clickListener;
    private final String imageUrl;

    public ImageBannerItem(Context context, RowStyle rowstyle, String url) {
        super(context, Row.RowType.SECTION_IMAGE_BANNER, R.layout.section_item_image_banner, rowstyle);

        this.imageUrl = url;
    }

    public final class ImageBannerViewHolder extends RecyclerView.ViewHolder {
        public ImageBannerViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new ImageBannerViewHolder(itemView);
    }

    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        View itemView;
        // Returns without binding when there is no holder or no item view. The assignment inside
        // the condition also captures the item view for the code below.
        if (holder == null ||
                (itemView = holder.itemView) == null) {

            return;
        }

        // Initialize banner image
        SimpleDraweeView banner = itemView.findViewById(R.id.imageViewBanner);
        if (banner != null) {
            // A new controller is built on every bind, tying the URL and an aspect listener to
            // this particular banner view.
            DraweeController controller = Fresco.newDraweeControllerBuilder().
                    setUri(imageUrl).
                    setControllerListener(new ImageBannerAspectListener(banner)).
                    build();
            banner.setController(controller);
        }

        View v = itemView.findViewById(R.id.viewSelectableBackground);
        // The selectable background is shown only when a listener exists, matching isSelectable.
        v.setVisibility(clickListener == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRowClick(Row row, View view) {
        // The base row handling runs first; then the listener, if set, receives the clicked view.
        super.onRowClick(row, view);

        if (clickListener != null)
            clickListener.onClick(view);
    }

    @Override
    public boolean isSelectable() {
        return clickListener != null;
    }

    @Override
    public boolean hasOverflow() {
        return true;
    }

    // Sizes the banner to the aspect ratio of the loaded image
    public static final class ImageBannerAspectListener extends BaseControllerListener<ImageInfo> {

        final SimpleDraweeView banner;

        /**
         * Keeps the banner view so it can be resized once the final image arrives.
         */
        ImageBannerAspectListener(SimpleDraweeView banner) {
            super();

            this.banner = banner;
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            if (imageInfo != null) {
                // The ratio is width over height in floating point, so a 1200 by 400 image gives
                // 3.0. A null image info leaves the ratio unchanged.
                banner.setAspectRatio((float) imageInfo.getWidth() / (float) imageInfo.getHeight());
            }
        }
    }
}
