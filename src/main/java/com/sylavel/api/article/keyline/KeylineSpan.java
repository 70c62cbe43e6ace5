package com.sylavel.api.article.keyline;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

// Draws a horizontal line across the full canvas width in place of the spanned text.
public final class KeylineSpan extends ReplacementSpan {
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        // The line runs at the vertical middle of the line box, from x = 0 to the canvas width,
        // ignoring x.
        canvas.drawLine(0.0f, (top + bottom) / 2.0f, (float) canvas.getWidth(), (top + bottom) / 2.0f, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // Zero width, so the replaced text takes no horizontal space.
        return 0;
    }
}
