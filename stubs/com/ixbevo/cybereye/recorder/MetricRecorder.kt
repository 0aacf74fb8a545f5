package com.ixbevo.cybereye.recorder

import com.ixbevo.cybereye.processor.BatchProcessor

/** Stand-in for the ShopeePay SDK's metric recorder CyberEye (outside payment SDK, no registry): hands metrics to the processor. */
class MetricRecorder(val processor: BatchProcessor) {
    fun record(metric: Any) {
        processor.process(metric)
    }
}
