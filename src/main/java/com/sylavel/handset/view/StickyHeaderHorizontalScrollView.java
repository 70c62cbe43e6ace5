package com.sylavel.handset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.sylavel.handset.network.ScrollPosition;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A horizontal scroll view that tells its listener when the user scrolls it, and follows every
 * ScrollPosition posted on the default EventBus by another view, so a header and its rows scroll
 * together.
 */
public class StickyHeaderHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollListener {
        void onScrollChanged(HorizontalScrollView scrollView, int x, int y);
    }

    private OnScrollListener onScrollListener;
    private boolean following;

    public StickyHeaderHorizontalScrollView(Context context) {
        super(context);
    }

    public StickyHeaderHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // Only the view the user scrolled reports; the views that follow it stay quiet.
        if (onScrollListener != null && !following) {
            onScrollListener.onScrollChanged(this, x, y);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollPosition(ScrollPosition position) {
        if (position.getView() != this) {
            following = true;
            scrollTo(position.getScrollX(), getScrollY());
            following = false;
        }
    }
}
