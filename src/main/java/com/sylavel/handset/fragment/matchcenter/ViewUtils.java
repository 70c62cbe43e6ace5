/*
 * Static helpers that pick a weekday or weekend drawable, load an image by resource name and apply
 * a font from assets.
 */
package com.sylavel.handset.fragment.matchcenter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

public class ViewUtils {

    public static void setDayAwareImage(ImageView imageView, Drawable dayDrawable, Drawable weekendDrawable, boolean hasSaturday) {
        // Uses the device's current date: Sunday always counts as weekend, Saturday only when
        // hasSaturday is true.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SUNDAY || (hasSaturday && (day == Calendar.SATURDAY))) {
            imageView.setImageDrawable(weekendDrawable);
        } else {
            imageView.setImageDrawable(dayDrawable);
        }
    }

    public static void setImageByName(ImageView imageView, String imageName) {
        // A null or empty name hides the view; with no default type, the name must include its
        // resource type.
        if (TextUtils.isEmpty(imageName)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(imageView.getResources().getIdentifier(imageName, null, "com.dorvinor.newspaper.ncmercury"));
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public static void setFont(TextView textView, String customTypefaceId) {
        // The id is a file name under the fonts assets folder, and a new Typeface is created on
        // each call.
        textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/" + customTypefaceId));
    }

}
