/*
 * Renders PDF pages through a MuPDFCore. Full-page renders pass the stored anchor and focus points
 * only while zoomed, and patch updates redraw into a reused bitmap holder. The view also listens
 * to pinch gestures, keeping only the scale factor of the latest event.
 */
package com.dorvinor.library.pageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.ScaleGestureDetector;

import com.artifex.mupdfdemo.MuPDFCore;
import com.dorvinor.library.callback.ScaleControl;
import com.dorvinor.library.model.BitmapHolder;

public class MuPDFPageView extends PageView implements ScaleGestureDetector.OnScaleGestureListener, ScaleControl {
    private final MuPDFCore core;

    /**
     * Overwritten, not multiplied, on each onScale event, so it holds the change since the
     * previous event rather than a cumulative zoom.
     */
    float scaleFactor = 1.0f;

    public MuPDFPageView(Context context, MuPDFCore core, Point parentSize) {
        super(context, parentSize);
        this.core = core;
    }

    @Override
    protected Bitmap renderPage(int pageWidth, int pageHeight, int patchX, int patchY, int patchWidth, int patchHeight) {
        // When not zoomed, zero anchor and focus points are passed, so the core draws without a
        // zoom offset.
        return this.zoomed ? this.core.drawPage(this.page, pageWidth, pageHeight, patchX, patchY, patchWidth, patchHeight, this.anchor, this.focus) : this.core.drawPage(this.page, pageWidth, pageHeight, patchX, patchY, patchWidth, patchHeight, new PointF(0.0F, 0.0F), new PointF(0.0F, 0.0F));
    }

    @Override
    protected Bitmap renderPatch(final BitmapHolder holder, int pageWidth, int pageHeight, int patchX, int patchY, int patchWidth, int patchHeight) {
        // The holder carries a bitmap to draw into, so a patch update can avoid allocating a new
        // one.
        return this.core.updatePage(holder, this.page, pageWidth, pageHeight, patchX, patchY, patchWidth, patchHeight);
    }

    @Override
    public void showThumbnail(int num, PointF pageSize) {
        super.showThumbnail(num, pageSize);
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scaleFactor = detector.getScaleFactor();
        // Returning true tells the detector the event was handled, which resets its baseline so
        // the next factor is relative to this event.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to deliver onScale events for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

}
