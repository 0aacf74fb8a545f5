/*
 * The helper feeds touch events to a platform ScaleGestureDetector and keeps one running scale
 * that each pinch step multiplies by the detector's factor, held within MIN_SCALE..MAX_SCALE. The
 * listener hears that scale when a pinch begins, at each step, and when it ends. The field
 * outlives a gesture, so the next pinch goes on from the last value rather than from 1.
 */
package com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.utils

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector

/** Turns a pinch into the timeline's scale, kept between [MIN_SCALE] and [MAX_SCALE]. */
class SSZOperateScaleHelper(context: Context) {

    interface OnScaleListener {
        fun onScaleStart(scaleFactor: Float)

        fun onScaling(scaleFactor: Float)

        fun onScaleEnd(scaleFactor: Float)
    }

    var listener: OnScaleListener? = null

    private var scale = 1f

    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            listener?.onScaleStart(scale)
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // For example, scale 3.5 and a factor of 1.2 give 4.2, which is held at 4.
            scale = (scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            listener?.onScaling(scale)
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            listener?.onScaleEnd(scale)
        }
    })

    /** True while a pinch is going on. */
    fun onTouchEvent(event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        // The detector's own return is not used; the caller is told only whether a pinch is still
        // in progress after this event.
        return detector.isInProgress
    }

    companion object {
        const val MIN_SCALE = 0.5f
        const val MAX_SCALE = 4f
    }
}
