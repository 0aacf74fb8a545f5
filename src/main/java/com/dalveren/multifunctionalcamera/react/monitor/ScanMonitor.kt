package com.dalveren.multifunctionalcamera.react.monitor

/**
 * Receives the metrics of each finished scan.
 */
interface ScanMonitor {
    fun report(metrics: ScanMetrics)
}
