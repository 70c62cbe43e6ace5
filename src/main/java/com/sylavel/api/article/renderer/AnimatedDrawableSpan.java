/*
 * Draws the current frame of an AnimationDrawable as a square inline span and keeps it animating
 * with a Runnable that reposts itself. The constructor creates a FrameTicker on a Handler bound to
 * the constructing thread's Looper and posts it at once. Each run advances the ticker's frame
 * index and calls the listener, and getDrawable reads that index whenever the text is drawn, so
 * the listener has to trigger a redraw for a new frame to show. The ticker holds the listener only
 * weakly and stops rescheduling once it is collected.
 */
package com.sylavel.api.article.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

public class AnimatedDrawableSpan extends DynamicDrawableSpan {

    private AnimationDrawable animation;
    /**
     * Strong reference that keeps the listener alive for as long as the span is reachable; the
     * ticker itself only holds it weakly.
     */
    private FrameListener listener;

    private FrameTicker ticker;

    private int cursor = 0;
    private int delayMillis;
    private int frameCount;

    private final int size;

    interface FrameListener {
        void update();
    }

    public AnimatedDrawableSpan(AnimationDrawable animation, int verticalAlignment, int size, int delay, AnimatedDrawableSpan.FrameListener listener) {
        super(verticalAlignment);
        this.animation = animation;
        this.listener = listener;
        this.frameCount = animation.getNumberOfFrames();
        this.delayMillis = delay;
        this.size = size;

        final Handler handler = new Handler();
        ticker = new FrameTicker(frameCount, handler, delayMillis, listener);
        handler.post(ticker);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        // Places the drawable's bottom edge on the line bottom; for ALIGN_BASELINE the descent is
        // subtracted so it sits on the baseline instead, e.g. bottom 60, bounds bottom 40 and
        // descent 8 give a shift of 12.
        int transY = bottom - d.getBounds().bottom;

        canvas.save();

        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }

        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        // Bounds are reset to size by size on every call, so every frame draws at the same square
        // size.
        Drawable d = animation.getFrame(ticker.frameIndex);
        d.setBounds(0, 0, size, size);
        return d;
    }

    @Override
    public int getSize(final Paint paint, final CharSequence text,
                       final int start, final int end,
                       final Paint.FontMetricsInt fm) {
        // Reports the span as size wide and sets the font metrics so the line reserves size pixels
        // above the baseline and none below, e.g. size 30 gives ascent and top -30, descent and
        // bottom 0.
        final Rect drawableBounds = new Rect(0, 0, size, size);
        if (fm != null) {
            // Update the dimension of the span text
            fm.ascent = -drawableBounds.bottom;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        return drawableBounds.right;
    }

    private static final class FrameTicker implements Runnable {

        public int frameIndex;
        private Handler handler;
        private int delayMillis;
        WeakReference<FrameListener> listenerRef;
        private int frameCount;

        public FrameTicker(int frameCount, Handler handler, int delayMillis, FrameListener listener) {
            this.handler = handler;
            this.delayMillis = delayMillis;
            listenerRef = new WeakReference<FrameListener>(listener);
            this.frameCount = frameCount;
        }

        @Override
        public void run() {
            // Ends the loop without reposting once the listener has been garbage collected.
            if (listenerRef.get() == null) return;

            // The index advances and wraps before the update. With 4 frames, the sequence after the
            // first tick is 1, 2, 3, 0, 1, 2, 3.
            if (frameIndex == frameCount - 1) {
                frameIndex = 0;
            } else {
                frameIndex++;
            }
            listenerRef.get().update();

            // Reschedules itself after delayMillis, so ticks continue on the handler's thread
            // until the listener is gone.
            handler.postDelayed(this, delayMillis);
        }
    }
}
