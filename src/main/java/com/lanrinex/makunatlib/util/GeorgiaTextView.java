package com.lanrinex.makunatlib.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view set in the Georgia face (the system's nearest font). */
public class GeorgiaTextView extends AppCompatTextView {

    public GeorgiaTextView(Context context) {
        this(context, null);
    }

    public GeorgiaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.SERIF);
    }
}
