package com.dalveren.sz.mediasdk.album.preview.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Watches a preview page's touches before its views: a single tap goes to [playbackCallback].
 * Dragging the preview away needs [dragEnabled]; with it off every touch goes on to the views.
 */
class PreviewGestureHelper(context: Context) {
    interface Callback {
        fun onSingleTap()
    }

    var dragEnabled = false
    var rootView: View? = null
    var containerView: View? = null
    var previewEnabled = false
    var playbackCallback: Callback? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            playbackCallback?.onSingleTap()
            return true
        }
    })

    /** True when the helper keeps the touch from the views. */
    fun handleTouch(ev: MotionEvent): Boolean {
        detector.onTouchEvent(ev)
        return false
    }
}
