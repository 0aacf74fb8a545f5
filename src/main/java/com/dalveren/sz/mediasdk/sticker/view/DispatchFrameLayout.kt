package com.dalveren.sz.mediasdk.sticker.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/** A frame whose listener sees every touch first and may keep it from the children. */
class DispatchFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var dispatchEventListener: DispatchEventListener? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (dispatchEventListener?.onDispatchTouchEvent(ev) == true) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }
}
