package com.sylavel.api.article.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sylavel.api.article.R;
import com.sylavel.api.article.renderer.TypefaceCache;

/**
 * Text view drawn in the font file its layout names with app:customFont (a file under
 * assets/fonts).
 */
public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        String font = a.getString(R.styleable.CustomFontTextView_customFont);
        a.recycle();
        if (font != null) {
            setTypeface(TypefaceCache.getTypefaceForAsset(context, font));
        }
    }
}
