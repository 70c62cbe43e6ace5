/*
 * A WebView that tells its parents, on each touch it receives, whether they may intercept touches,
 * so it can scroll inside a scrolling container. The flag starts false, and setScrollable changes
 * what the next touch event requests.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class ScrollableWebview extends WebView {

    private boolean scrollable;

    public ScrollableWebview(Context context) {
        this(context, null, 0);
    }

    public ScrollableWebview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollableWebview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs before the WebView handles the event. True keeps ancestors such as a scrolling list
        // from taking over the gesture; false lets them intercept it.
        this.requestDisallowInterceptTouchEvent(this.scrollable);
        return super.onTouchEvent(event);
    }

    /**
     * Sets webview to allow scroll events.
     * This must be called to enable webview scrolling.
     */
    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }


}
