package com.lanrinex.makunatlib.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view set in the Roboto Condensed face (the system's nearest font). */
public class RobotoCondensedTextView extends AppCompatTextView {

    public RobotoCondensedTextView(Context context) {
        this(context, null);
    }

    public RobotoCondensedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
    }
}
