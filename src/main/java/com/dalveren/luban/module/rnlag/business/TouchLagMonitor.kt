package com.dalveren.luban.module.rnlag.business

import android.app.Activity
import android.view.MotionEvent
import com.dalveren.luban.common.fps.FpsMonitor

/** Follows the touches on a screen whose frames are recorded: a moving finger marks it scrolling until it lifts. */
internal class TouchLagMonitor {
    private val touchHandler = TouchHandler()

    fun getTouchHandler(): TouchHandler = touchHandler

    class TouchHandler {
        fun dispatch(activity: Activity, event: MotionEvent?) {
            val record = FpsMonitor.getRecord(activity) ?: return
            when (event?.actionMasked) {
                MotionEvent.ACTION_MOVE -> record.scrollingFlag.set(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> record.scrollingFlag.set(false)
            }
        }
    }
}
