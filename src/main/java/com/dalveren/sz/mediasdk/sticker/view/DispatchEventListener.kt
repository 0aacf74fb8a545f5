package com.dalveren.sz.mediasdk.sticker.view

import android.view.MotionEvent

/** Sees each touch of a layout before its children do; true keeps the touch from them. */
interface DispatchEventListener {
    fun onDispatchTouchEvent(motionEvent: MotionEvent?): Boolean
}
