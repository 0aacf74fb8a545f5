package com.dalveren.app.ui.home.performance

import android.os.SystemClock

/** Records that a daily discovery card with that core image (and card type) was bound, at the task's making. */
class CardBindMetricTask(
    private val reporter: PerformanceMonitorHolder.Reporter,
    private val imageUrl: String,
    private val type: String?,
) : Runnable {
    private val bindTime = SystemClock.uptimeMillis()

    override fun run() = reporter.recordBind(imageUrl, type, bindTime)
}
