/*
 * Stores the two DeviceStatMonitor settings in CacheHelper, one key per field, and rebuilds a
 * config from them. Both load and save build each key as prefix plus the same constant, so saved
 * values are read back only with an equal prefix.
 */
package com.dalveren.luban.ccms.caches.PowerMonitor.DeviceStatMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

internal object DeviceStatMonitorCache {
    val sampleIntervalMs = "DeviceStatMonitor_sampleIntervalMs"
    val maxHistoryCount = "DeviceStatMonitor_maxHistoryCount"

    fun load(prefix: String = ""): CcmsApmConfig.PowerMonitor.DeviceStatMonitor {
        val config = CcmsApmConfig.PowerMonitor.DeviceStatMonitor()
        config.sampleIntervalMs =
            CacheHelper.decodeLong(prefix + sampleIntervalMs, config.sampleIntervalMs) ?: 0
        config.maxHistoryCount =
            CacheHelper.decodeInt(prefix + maxHistoryCount, config.maxHistoryCount) ?: 0
        return config
    }

    fun save(config: CcmsApmConfig.PowerMonitor.DeviceStatMonitor, prefix: String = "") {
        CacheHelper.apply {
            encode(prefix + sampleIntervalMs, config.sampleIntervalMs)
            encode(prefix + maxHistoryCount, config.maxHistoryCount)
        }
    }
}
