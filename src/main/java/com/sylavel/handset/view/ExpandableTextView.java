/*
 * Builds its two text views in code, stacked vertically. The title always shows, and each tap on
 * it flips the body between shown and gone. The setters only change the text, so the body stays
 * shown or hidden across updates.
 */
package com.sylavel.handset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title that shows or hides its text when tapped; the text starts hidden.
 */
public class ExpandableTextView extends LinearLayout {

    private final TextView title;
    private final TextView text;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        text = new TextView(context);
        // GONE rather than INVISIBLE, so the hidden body takes no space.
        text.setVisibility(View.GONE);
        addView(title);
        addView(text);
        title.setOnClickListener(v -> text.setVisibility(text.getVisibility() == View.GONE ? View.VISIBLE : View.GONE));
    }

    public void setTitle(CharSequence value) {
        title.setText(value);
    }

    public void setText(CharSequence value) {
        text.setText(value);
    }
}
