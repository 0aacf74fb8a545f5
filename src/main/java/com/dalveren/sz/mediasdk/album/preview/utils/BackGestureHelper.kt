package com.dalveren.sz.mediasdk.album.preview.utils

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Swipe back on the preview: a drag to the right that starts at the screen's left edge moves the
 * content along and, past a third of the width (a quarter on a tablet), goes back; otherwise the
 * content slides home.
 */
class BackGestureHelper(activity: Activity) {
    interface Callback {
        fun onBackGesture()
    }

    var forbidBackGesture = false
    var rootView: View? = null
    var contentView: View? = null
    var isTablet = false
    var callback: Callback? = null

    private val edge = activity.resources.displayMetrics.density * 24
    private val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
    private var downX = 0f
    private var tracking = false
    private var dragging = false

    /** True when the touch belongs to a back swipe. */
    fun handleTouch(ev: MotionEvent): Boolean {
        if (forbidBackGesture) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                tracking = ev.rawX <= edge
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!tracking) return false
                val dx = ev.rawX - downX
                if (!dragging && dx > touchSlop) dragging = true
                if (dragging) contentView?.translationX = maxOf(0f, dx)
                return dragging
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val wasDragging = dragging
                tracking = false
                dragging = false
                if (!wasDragging) return false
                val width = rootView?.width ?: 0
                val dx = ev.rawX - downX
                if (ev.actionMasked == MotionEvent.ACTION_UP && width > 0 && dx > width / (if (isTablet) 4f else 3f)) {
                    callback?.onBackGesture()
                } else {
                    contentView?.animate()?.translationX(0f)?.start()
                }
                return true
            }
        }
        return false
    }
}
