package com.dalveren.app.ui.home.performance

import android.os.SystemClock

/** Records that the bound card's core image showed, at the task's making (the frame after binding). */
class CardImageMetricTask(
    private val reporter: PerformanceMonitorHolder.Reporter,
    private val imageUrl: String,
) : Runnable {
    private val shownTime = SystemClock.uptimeMillis()

    override fun run() = reporter.recordImageShown(imageUrl, shownTime)
}
