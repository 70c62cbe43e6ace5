package com.sylavel.handset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root of a message bar (view_message_bar): its message and its action side by side. A
 * parent holding one of these is showing a bar, which MessageBar replaces when it shows another.
 */
public class MessageBarLayout extends LinearLayout {

    public MessageBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
