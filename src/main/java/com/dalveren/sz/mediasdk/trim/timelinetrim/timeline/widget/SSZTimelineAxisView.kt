package com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.utils.SSZOperateScaleHelper

/**
 * The timeline's area (axis, tracks, time and delete button): it knows whether it is touched, whether
 * the last touch was lifted, and whether a pinch of two fingers took the gesture from its children.
 */
class SSZTimelineAxisView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var isTouch: Boolean? = false
        private set

    var isActionUp = false
        private set

    var isChildrenConsume = false
        private set

    private val scaleHelper = SSZOperateScaleHelper(context)

    private var enableScale = true

    /** Whether a pinch scales the timeline. */
    fun setEnableScale(enable: Boolean) {
        enableScale = enable
    }

    fun setOnScaleListener(listener: SSZOperateScaleHelper.OnScaleListener) {
        scaleHelper.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isTouch = true
                isActionUp = false
                isChildrenConsume = false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isTouch = false
                isActionUp = true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (enableScale && ev.pointerCount > 1 && scaleHelper.onTouchEvent(ev)) {
            isChildrenConsume = true
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = (enableScale && scaleHelper.onTouchEvent(event)) || super.onTouchEvent(event)
}
