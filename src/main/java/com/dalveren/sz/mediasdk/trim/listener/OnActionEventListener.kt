package com.dalveren.sz.mediasdk.trim.listener

import android.view.MotionEvent

/** A touch on the timeline. */
interface OnActionEventListener {
    fun onActionEvent(ev: MotionEvent)
}
