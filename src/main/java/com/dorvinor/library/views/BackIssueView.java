package com.dorvinor.library.views;

import android.content.Context;
import android.util.AttributeSet;

/** One back issue in a list row: the same cover, date and state as the main issue. */
public class BackIssueView extends MainIssueView {

    public BackIssueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
