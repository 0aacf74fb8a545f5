package com.dalveren.sz.luckyvideo.common.monitor.fps

/** Marks the page's ready moment on the FPS monitor, when it is on. */
class FpsMonitorTask(private val monitor: FpsMonitor) : Runnable {
    override fun run() {
        if (monitor.isEnabled) monitor.markEvent("rn_ready")
    }
}
