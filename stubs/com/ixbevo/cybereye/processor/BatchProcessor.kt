package com.ixbevo.cybereye.processor

import com.ixbevo.cybereye.exporter.TelemetryExporter

/** Stand-in for the ShopeePay SDK's metric recorder CyberEye (outside payment SDK, no registry): keeps the recorded metrics for its exporters. */
class BatchProcessor(private val exporters: List<TelemetryExporter>) {
    val records = ArrayList<Any>()

    fun process(metric: Any) {
        synchronized(records) { records.add(metric) }
    }
}
