/*
 * Abstract matrix-scaled image view that fits a rotated bitmap into the view and layers user zoom
 * and pan on top. The image is drawn with baseMatrix followed by suppMatrix. onLayout rebuilds
 * baseMatrix for the current size and bitmap, while the zoom, animation and scroll methods change
 * only suppMatrix and then push the combined matrix. centerImage keeps the image centred when it
 * is smaller than the view, or pinned to the edges when it is larger. Replacing the bitmap passes
 * the previous one to an optional recycler.
 */
package com.dorvinor.smediapdf.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

abstract class ZoomImageView extends ImageView {
    float maxScale;
    /**
     * Bounds and size recorded by onLayout; the sizes stay -1 until the first layout.
     */
    int left, right, top, bottom;
    int viewWidth = -1;
    int viewHeight = -1;
    // Fits the bitmap into the view
    protected Matrix baseMatrix;
    // Holds the user's zoom and pan on top of the base matrix
    protected Matrix suppMatrix;
    protected final RotatedBitmap bitmapState;
    protected Handler handler;
    private final Matrix drawMatrix;
    private BitmapRecycler recycler;
    private Runnable pendingRunnable = null;
    /**
     * One buffer is reused for every matrix read, so getMatrixValue returns a single float and
     * never the array.
     */
    private final float[] matrixValues = new float[9];

    public ZoomImageView(Context context) {
        super(context);
        baseMatrix = new Matrix();
        suppMatrix = new Matrix();
        drawMatrix = new Matrix();
        bitmapState = new RotatedBitmap(null);
        handler = new Handler();
        init();
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseMatrix = new Matrix();
        suppMatrix = new Matrix();
        drawMatrix = new Matrix();
        bitmapState = new RotatedBitmap(null);
        handler = new Handler();
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
    }

    private void setBitmapInternal(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);
        Drawable d = getDrawable();
        if (d != null)
            d.setDither(true);
        Bitmap old = bitmapState.getBitmap();
        bitmapState.setBitmap(bitmap);
        bitmapState.setRotation(rotation);
        // The old bitmap is recycled only after the view has switched to the new one, and never
        // when the same bitmap is set again.
        if (old != null && old != bitmap && recycler != null) {
            recycler.recycle(old);
        }
    }

    /**
     * Scale is the smaller of the two fit ratios, each capped at 2, followed by centring. For
     * example, a 400x300 bitmap in a 1000x800 view gives min(2.5, 2) and min(2.67, 2), so scale 2
     * and an offset of (100, 100).
     */
    private void initBaseMatrix(RotatedBitmap state, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = state.getWidth();
        float h = state.getHeight();
        state.checkOrientation();
        matrix.reset();
        // Fit into the view, but never enlarge more than twice
        float widthScale = Math.min(viewWidth / w, 2.0F);
        float heightScale = Math.min(viewHeight / h, 2.0F);
        Matrix rotation = state.getRotateMatrix();
        float scale = Math.min(widthScale, heightScale);
        matrix.postConcat(rotation);
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2.0F, (viewHeight - h * scale) / 2.0F);
    }

    /**
     * Index 0 is the x scale entry; because suppMatrix holds no rotation, it equals the zoom
     * factor there.
     */
    protected float getMatrixScaleX(Matrix matrix) {
        return getMatrixValue(matrix, 0);
    }

    protected float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    protected void zoomTo(float newScale) {
        float w = getWidth();
        float h = getHeight();
        zoomToPoint(newScale, w / 2, h / 2);
    }

    protected void translate(float distanceX, float distanceY) {
        suppMatrix.postTranslate(distanceX, distanceY);
    }

    /**
     * Scales relative to the current zoom so the pivot point stays fixed on screen. For example,
     * going from 1 to 2 applies a factor of 2 around the pivot, and centerImage then removes any
     * gaps this opens at the edges.
     */
    protected void zoomToPoint(float newScale, float pointX, float pointY) {
        if (newScale > maxScale) {
            newScale = maxScale;
        }
        float deltaScale = newScale / getScale();
        suppMatrix.postScale(deltaScale, deltaScale, pointX, pointY);
        setImageMatrix(getImageViewMatrix());
        centerImage(true, true);
    }

    // Zooms step by step over durationMs, reposting itself until done
    protected void animateZoom(float newScale, final float pointX, final float pointY, final float durationMs) {
        // The change per millisecond is applied linearly. For example, zooming from 1 to 3 over
        // 200 ms gives 0.01 per ms, so the target is 2 at 100 ms.
        final float deltaScale = (newScale - getScale()) / durationMs;
        final float startScale = getScale();
        final long startTime = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // Elapsed time is capped at durationMs, so the last step lands exactly on newScale
                // (before the maxScale cap) and the reposting stops.
                float currentMs = Math.min(durationMs, (float) (now - startTime));
                float target = startScale + deltaScale * currentMs;
                zoomToPoint(target, pointX, pointY);
                if (currentMs < durationMs) {
                    handler.post(this);
                }
            }
        });
    }

    /**
     * Maps the raw bitmap bounds through the full matrix and shifts each requested axis. For
     * example, an image 600 tall in an 800-tall view with top 50 gives deltaY = 100 - 50 = 50.
     */
    protected void centerImage(boolean horizontal, boolean vertical) {
        if (bitmapState.getBitmap() == null) {
            return;
        }
        Matrix m = getImageViewMatrix();
        float deltaX = 0f, deltaY = 0f;
        RectF rect = new RectF(0, 0, bitmapState.getBitmap().getWidth(), bitmapState.getBitmap().getHeight());
        m.mapRect(rect);
        float height = rect.height();
        float width = rect.width();
        if (vertical) {
            int viewHeight = getHeight();
            if (height < viewHeight) {
                float h = (viewHeight - height) / 2f;
                deltaY = h - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2f - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        translate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Unlike zoomToPoint this does not recentre, so it can leave gaps until centerImage runs.
     */
    protected void scrollBy(float distanceX, float distanceY) {
        translate(distanceX, distanceY);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Always returns the same drawMatrix instance, which the next call overwrites, so callers must
     * not keep it.
     */
    protected Matrix getImageViewMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * A value of 1.0 means the plain fitted view with no user zoom.
     */
    protected float getScale() {
        return getMatrixScaleX(suppMatrix);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first resets an enlarged image to the fitted scale and consumes the key;
                // only at scale 1 or below does it reach the default handling.
                if (getScale() > 1.0f) {
                    zoomTo(1.0f);
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.viewWidth = right - left;
        this.viewHeight = bottom - top;
        Runnable r = pendingRunnable;
        if (r != null) {
            pendingRunnable = null;
            r.run();
        }
        // baseMatrix is refitted on every layout so size changes are followed, while suppMatrix
        // keeps the user's zoom and pan.
        if (bitmapState.getBitmap() != null) {
            initBaseMatrix(bitmapState, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Bitmaps set through the standard setter always get rotation 0.
        setBitmapInternal(bitmap, 0);
    }

    public void setRecycler(BitmapRecycler recycler) {
        this.recycler = recycler;
    }

    public interface BitmapRecycler {
        void recycle(Bitmap bitmap);
    }
}
