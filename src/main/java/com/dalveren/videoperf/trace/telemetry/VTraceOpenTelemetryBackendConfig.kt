/*
 * Holds optional backend settings in which null means unset; merge overlays another config onto
 * this one in place, copying only its non-null fields and returning this same instance.
 */
package com.dalveren.videoperf.trace.telemetry

import androidx.annotation.Keep

@Keep
data class VTraceOpenTelemetryBackendConfig(
    var sceneID: Int? = null,
    var eventID: Int? = null,
    var sampleRate: Double? = null,
    var minInterval: Long? = null,
    var initInterval: Long? = null
) {
    /**
     * A null argument changes nothing. For example, sampleRate 0.5 merged with a config holding
     * sampleRate null and minInterval 100 keeps 0.5 and takes 100.
     */
    fun merge(config: VTraceOpenTelemetryBackendConfig?): VTraceOpenTelemetryBackendConfig {
        if (config == null) {
            return this
        } else {
            if (config.sceneID != null) {
                this.sceneID = config.sceneID
            }
            if (config.eventID != null) {
                this.eventID = config.eventID
            }
            if (config.sampleRate != null) {
                this.sampleRate = config.sampleRate
            }
            if (config.minInterval != null) {
                this.minInterval = config.minInterval
            }
            if (config.initInterval != null) {
                this.initInterval = config.initInterval
            }
            return this
        }
    }
}
