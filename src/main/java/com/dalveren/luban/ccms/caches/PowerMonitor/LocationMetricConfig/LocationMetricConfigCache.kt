/*
 * Saves the enable flag and the GPS and network power values of a LocationMetricConfig under cache
 * keys, and loads them into a new config. Each key is the prefix followed by a constant: prefix
 * "bg_" gives "bg_LocationMetricConfig_enable".
 */
package com.dalveren.luban.ccms.caches.PowerMonitor.LocationMetricConfig

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

internal object LocationMetricConfigCache {
    val enable = "LocationMetricConfig_enable"
    val gpsPowerPer = "LocationMetricConfig_gpsPowerPer"
    val networkPowerPer = "LocationMetricConfig_networkPowerPer"

    fun load(prefix: String = ""): CcmsApmConfig.PowerMonitor.LocationMetricConfig {
        val config = CcmsApmConfig.PowerMonitor.LocationMetricConfig()
        config.enable = CacheHelper.decodeBoolean(prefix + enable, config.enable) ?: false
        // A null decode result becomes 0.0 rather than the config's default.
        config.gpsPowerPer = CacheHelper.decodeDouble(prefix + gpsPowerPer, config.gpsPowerPer) ?: 0.0
        config.networkPowerPer = CacheHelper.decodeDouble(prefix + networkPowerPer, config.networkPowerPer) ?: 0.0
        return config
    }

    fun save(config: CcmsApmConfig.PowerMonitor.LocationMetricConfig, prefix: String = "") {
        // Inside this apply block each encode call is made on CacheHelper, one call per key that
        // load reads.
        CacheHelper.apply {
            encode(prefix + enable, config.enable)
            encode(prefix + gpsPowerPer, config.gpsPowerPer)
            encode(prefix + networkPowerPer, config.networkPowerPer)
        }
    }
}
