package com.sylavel.module.comics.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.viewpager.widget.ViewPager

/**
 * The strip pager. A tap on a strip counts as a click on the pager; a pinch zooms the strips and
 * reports each step's scale factor (above 1 zooming in, below 1 zooming out).
 */
class ComicsViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var scaleListener: ((Float) -> Unit)? = null
    private var zoom = 1f

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent) = performClick()
    })

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoom = (zoom * detector.scaleFactor).coerceIn(1f, 4f)
            for (i in 0 until childCount) {
                getChildAt(i).scaleX = zoom
                getChildAt(i).scaleY = zoom
            }
            scaleListener?.invoke(detector.scaleFactor)
            return true
        }
    })

    fun setOnScaleChangeListener(listener: (Float) -> Unit) {
        scaleListener = listener
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        tapDetector.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }
}
