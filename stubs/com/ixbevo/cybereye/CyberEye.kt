package com.ixbevo.cybereye

import com.ixbevo.cybereye.exporter.TelemetryExporter
import com.ixbevo.cybereye.processor.BatchProcessor
import com.ixbevo.cybereye.recorder.MetricRecorder

/** Stand-in for the ShopeePay SDK's metric recorder CyberEye (outside payment SDK, no registry): metrics go to the recorder once it is set up, and wait until then. */
object CyberEye {
    @JvmField
    var initialized = false
    var exporters: List<TelemetryExporter> = emptyList()
    var processor: BatchProcessor? = null
    var recorder: MetricRecorder? = null

    /** Metrics recorded before the recorder is set up, replayed by the SDK's init. */
    @JvmField
    val noRecordList = ArrayList<Any>()

    fun record(metric: Any) {
        val current = recorder
        if (initialized && current != null) {
            current.record(metric)
        } else {
            synchronized(noRecordList) { noRecordList.add(metric) }
        }
    }
}
