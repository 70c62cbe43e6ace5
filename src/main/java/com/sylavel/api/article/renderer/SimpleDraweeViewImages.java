/*
 * Loads an Image's link into a Fresco SimpleDraweeView. Images whose format is "gif", in any case,
 * get a controller that plays the animation automatically, and everything else goes through
 * setImageURI. setImageWithAspect also sets the view's aspect ratio from the image's dimensions. A
 * null image leaves the view untouched.
 */
package com.sylavel.api.article.renderer;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.content.model.Image;

public class SimpleDraweeViewImages {
    public static void setImage(SimpleDraweeView view, Image image) {
        if (image == null) {
            return;
        }

        Uri imageUri = Uri.parse(image.getLink());

        // Matching ignores case, so "GIF" also animates; a null format falls through to the static
        // path.
        if (image.getFormat() != null && "gif".equals(image.getFormat().toLowerCase())) {
            view.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setUri(imageUri)
                    .setAutoPlayAnimations(true)
                    .build());

        } else {
            view.setImageURI(imageUri);
        }
    }

    public static void setImageWithAspect(SimpleDraweeView view, Image image, boolean shouldScaleProportionally) {
        if (image == null) {
            return;
        }

        Uri imageUri = Uri.parse(image.getLink());

        // Aspect ratio is width over height, for example 800x600 gives about 1.33. It is skipped
        // when the height is 0.
        if (shouldScaleProportionally && image.getHeight() != 0) {
            view.setAspectRatio((float) image.getWidth() / (float) image.getHeight());
        }

        if (image.getFormat() != null && "gif".equals(image.getFormat().toLowerCase())) {

            view.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setUri(imageUri)
                    .setAutoPlayAnimations(true)
                    .build());

        } else {
            view.setImageURI(imageUri);
        }
    }
}
