/*
 * Loads the image at a string URL into an ImageView with Glide, and leaves the view unchanged when
 * the URL is null.
 */
package com.sylavel.handset.podcast.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import kotlin.jvm.internal.Intrinsics;

public final class ArtworkBindings {
    public static final void loadImage(ImageView imageView, String str) {
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        if (str != null) {
            Glide.with(imageView.getContext()).load(str).into(imageView);
        }
    }
}
