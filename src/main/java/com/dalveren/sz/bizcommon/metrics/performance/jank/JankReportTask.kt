package com.dalveren.sz.bizcommon.metrics.performance.jank

import com.dalveren.sz.bizcommon.logger.Logger2

/** Reports the jank monitor's state once the page is ready. */
class JankReportTask(private val monitor: JankMonitor) : Runnable {
    override fun run() {
        Logger2.info("JankMonitor", "page ready, monitoring: ${monitor.isEnabled}")
    }
}
