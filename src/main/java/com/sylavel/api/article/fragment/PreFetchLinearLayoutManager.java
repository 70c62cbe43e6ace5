package com.sylavel.api.article.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Intercepts child rectangle requests and ignores them when the focused child of the row is a
 * WebView that is within the visible rect of the recycler view.
 * Also customizes the extra layout space used for pre-fetching to increase it.
 * {@link #prefetchDistance}
 */
public class PreFetchLinearLayoutManager extends LinearLayoutManager {

    /**
     * Ranges like 5000 expected as value since this use pixels and not view count
     */
    private int prefetchDistance = 5000;

    /**
     * Sets the pre-fetch distance in pixels, not in rows.
     */
    public PreFetchLinearLayoutManager(Context context, int prefetchDistance) {
        super(context);
        this.prefetchDistance = prefetchDistance;
    }

    /**
     * This constructor keeps the default distance of 5000 pixels.
     */
    public PreFetchLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        // Passes focusedChildVisible as false so this path also goes through the WebView check
        // below.
        return requestChildRectangleOnScreen(parent, child, rect, immediate, false );
    }
    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // Assumes every row view is a ViewGroup; a plain View row would throw ClassCastException
        // here.
        ViewGroup viewGroup = (ViewGroup) child;
        View focusedChild = viewGroup.getFocusedChild();
        if (focusedChild instanceof WebView) {
            Rect parentRect = new Rect();
            Rect childRect = new Rect();

            parent.getHitRect(parentRect);
            child.getHitRect(childRect);

            // The row already overlaps the recycler's on-screen area, so returning false skips the
            // scroll a focused WebView would otherwise request.
            if (Rect.intersects(parentRect, childRect)) {
                return false;
            }
        }
        return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Returns the same pixel amount whatever the state, so rows this far past the viewport are
        // laid out ahead of scrolling.
        return prefetchDistance;
    }
}
