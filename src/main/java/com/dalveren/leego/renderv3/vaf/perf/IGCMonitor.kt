/*
 * Receives render-stage reports with view creation counts from GCInfoCollector.
 */
package com.dalveren.leego.renderv3.vaf.perf

/**
 * GC数据采集监听
 */
interface IGCMonitor {
    fun onReport(type: TraceStage, dataModelType: String, creations: Creations)
}
