/*
 * Sends every timeline touch from onActionEvent to onTrimTouch, unchanged.
 */
package com.dalveren.sz.mediasdk.trim.listener

import android.view.MotionEvent

/** The trim page's touch listener. */
interface TimelineTouchListener : OnActionEventListener {
    fun onTrimTouch(ev: MotionEvent)

    override fun onActionEvent(ev: MotionEvent) = onTrimTouch(ev)
}
