/*
 * Holds text styling values for article rows and applies them to a TextView. A view holder calls
 * applyStyle once when it is built, passing a row-specific number that adjusts the size. Zero or
 * null fields mean "leave the layout's value", so only set values override it. The context and
 * drawables are transient, so they come back null after Java deserialization, while the numbers
 * and the font name survive.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.TextView;

import com.sylavel.api.article.renderer.TypefaceCache;

import java.io.Serializable;

public class RowStyle implements Serializable {

    private transient Context context;
    private String fontFamily;
    private int textSizeOffset;
    private int textSize;
    private int textColor;
    private int backgroundColor;
    private transient Drawable leftDrawable;
    private transient Drawable rightDrawable;
    private int linkColor;
    private float lineSpacing;

    /**
     * Sets everything except linkColor, which stays 0 and is therefore never applied. Here
     * fontFamily comes before textSizeOffset, while the other two constructors take it after.
     */
    public RowStyle(Context context, String fontFamily, int textSizeOffset, int textSize, int textColor, int backgroundColor, Drawable leftDrawable, Drawable rightDrawable, float lineSpacing) {
        this.context = context;
        this.fontFamily = fontFamily;
        this.textSizeOffset = textSizeOffset;
        this.textSize = textSize;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.leftDrawable = leftDrawable;
        this.rightDrawable = rightDrawable;
        this.lineSpacing = lineSpacing;
    }

    /**
     * Leaves linkColor and lineSpacing at 0, so applyStyle skips both.
     */
    public RowStyle(Context context, int textSizeOffset, String fontFamily, int textSize, int textColor, int backgroundColor, Drawable leftDrawable, Drawable rightDrawable) {
        this.context = context;
        this.fontFamily = fontFamily;
        this.textSizeOffset = textSizeOffset;
        this.textSize = textSize;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.leftDrawable = leftDrawable;
        this.rightDrawable = rightDrawable;
    }

    public RowStyle(Context context, int textSizeOffset, String fontFamily, int textSize, int textColor, int linkColor, int backgroundColor, Drawable leftDrawable, Drawable rightDrawable, float lineSpacing) {
        this.context = context;
        this.fontFamily = fontFamily;
        this.textSizeOffset = textSizeOffset;
        this.textSize = textSize;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.leftDrawable = leftDrawable;
        this.rightDrawable = rightDrawable;
        this.linkColor = linkColor;
        this.lineSpacing = lineSpacing;
    }

    public void applyStyle(TextView textView, int subtractFromTextSize) {
        if (textView == null) {
            return;
        }

        // A positive textSizeOffset wins and is summed with the argument; otherwise textSize is
        // used. Example: offset 14 with argument 10 gives 24, while offset 0 with textSize 18
        // gives 18.
        int textSizeSp = this.textSize;
        if (textSizeOffset > 0) {
            textSizeSp = textSizeOffset + subtractFromTextSize;
        }

        if (textSizeSp > 0) {
            // The value is applied in pixels, so it is not scaled by the user's font setting. A
            // result of 0 or less keeps the layout's size.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp);
        }

        if (fontFamily != null) {
            Typeface mFont = TypefaceCache.getTypefaceForAsset(textView.getContext(), fontFamily);
            textView.setTypeface(mFont);
        }

        if (textColor != 0) {
            textView.setTextColor(textColor);
        }

        if (backgroundColor != 0) {
            textView.setBackgroundColor(backgroundColor);
        }

        if (lineSpacing > 0f) {
            textView.setLineSpacing(0, lineSpacing);
        }

        if(linkColor != 0){
            textView.setLinkTextColor(linkColor);
        }
    }
}
