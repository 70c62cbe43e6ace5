package com.sylavel.handset.podcast.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.b_2;

import kotlin.e.b.k;

public final class ArtworkBindings {
    public static final void loadImage(ImageView imageView, String str) {
        k.b(imageView, "imageView");
        // A null URL loads nothing, so the view keeps its current image.
        if (str != null) {
            b_2.b(imageView.getContext()).a(str).a(imageView);
        }
    }
}
