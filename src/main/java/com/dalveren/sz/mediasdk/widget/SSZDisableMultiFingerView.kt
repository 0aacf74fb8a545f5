package com.dalveren.sz.mediasdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * A layer that takes the touches over what lies below it and lets only one finger through: once a
 * second finger goes down, the rest of that gesture is swallowed.
 */
class SSZDisableMultiFingerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var multiFinger = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> multiFinger = false
            MotionEvent.ACTION_POINTER_DOWN -> multiFinger = true
        }
        if (multiFinger || ev.pointerCount > 1) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }
}
