package com.ixbevo.cybereye.exporter

/** Stand-in for the ShopeePay SDK's metric recorder CyberEye (outside payment SDK, no registry): sends batches to the telemetry server. */
class TelemetryExporter {
    /** The telemetry server can't be had from here: batches are dropped. */
    fun export(batch: List<Any>) {}
}
