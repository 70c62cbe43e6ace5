package com.sylavel.api.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.sylavel.api.article.renderer.RendererPreferences;

/**
 * Text view whose text size follows the reader's chosen font size: every size it is given, from the
 * layout or from code, is multiplied by RendererPreferences' text size multiplier.
 */
public class ScaledTextSizeTextView extends TextView {

    public ScaledTextSizeTextView(Context context) {
        this(context, null);
    }

    public ScaledTextSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout's size is applied by TextView without going through setTextSize.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * RendererPreferences.getTextSizeMultiplier(context));
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size * RendererPreferences.getTextSizeMultiplier(getContext()));
    }
}
