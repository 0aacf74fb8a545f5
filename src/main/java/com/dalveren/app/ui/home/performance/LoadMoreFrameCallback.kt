package com.dalveren.app.ui.home.performance

import android.os.SystemClock
import android.view.Choreographer

/** Marks, on the first frame that shows the load-more cell, when the user started waiting for more items. */
class LoadMoreFrameCallback(private val data: LoadMoreMetricHolder.MetricData) : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
        data.blockUserStart = SystemClock.uptimeMillis()
    }
}
