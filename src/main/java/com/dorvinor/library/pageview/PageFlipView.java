package com.dorvinor.library.pageview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Shows one page (or spread) of the adapter at a time. A fling turns to the next or previous page,
 * a tap goes to the regions of the page shown.
 */
public class PageFlipView extends FrameLayout {
    private BaseAdapter adapter;
    private int displayedIndex = -1;
    private View displayedView;
    private final GestureDetector gestures;
    /** Offset and zoom of the shown page on screen. */
    public float originX = 0;
    public float originY = 0;
    public float scale = 1.0f;

    public PageFlipView(Context context) {
        super(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (displayedView instanceof PageView) {
                    ((PageView) displayedView).handleTouch(e);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    setDisplayedViewIndex(displayedIndex + (velocityX < 0 ? 1 : -1));
                }
                return true;
            }
        });
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        displayedIndex = -1;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Shows the page at index; an index outside the adapter is ignored. Pages are fitted to this
     * view, so before it has its size the page is only made once it has.
     */
    public void setDisplayedViewIndex(int index) {
        if (adapter == null || index < 0 || index >= adapter.getCount() || index == displayedIndex) {
            return;
        }
        displayedIndex = index;
        if (getWidth() > 0) {
            showDisplayedView();
        }
        onMoveToPage(index);
    }

    private void showDisplayedView() {
        View old = displayedView;
        displayedView = adapter.getView(displayedIndex, null, this);
        if (old != null) {
            removeView(old);
        }
        addView(displayedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Takes all the room it is given. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(width, height);
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (adapter != null && displayedIndex >= 0 && w > 0) {
            post(this::showDisplayedView);
        }
    }

    /** Once laid out, the page shown is rendered in high quality. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (displayedView instanceof PageView && displayedView.getWidth() > 0) {
            ((PageView) displayedView).setVisible(false);
        }
    }

    public int getDisplayedViewIndex() {
        return displayedIndex;
    }

    public View getDisplayedView() {
        return displayedView;
    }

    /** Marks an article's bounds on the page shown. */
    public void highlightArticle(int orientation, Rect bounds) {
        if (displayedView instanceof PageView && bounds != null) {
            ((PageView) displayedView).setSearchBoxes(new RectF[]{new RectF(bounds)});
        }
    }

    public void applyToChildren(PageFlipViewUtil.ViewVisitor visitor) {
        PageFlipViewUtil.visitChildren(this, visitor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    /** Called on each touch that moves the document. */
    protected void onDocMotion() {
    }

    /** Called when another page is shown. */
    protected void onMoveToPage(int index) {
    }
}
