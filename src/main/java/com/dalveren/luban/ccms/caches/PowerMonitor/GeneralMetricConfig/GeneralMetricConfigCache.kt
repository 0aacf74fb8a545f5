/*
 * Saves the enable flag and powerPer of a GeneralMetricConfig under prefixed cache keys and reads
 * them back into a new config, so save and load match only when given the same prefix.
 */
package com.dalveren.luban.ccms.caches.PowerMonitor.GeneralMetricConfig

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

internal object GeneralMetricConfigCache {
    val enable = "GeneralMetricConfig_enable"
    val powerPer = "GeneralMetricConfig_powerPer"

    fun load(prefix: String = ""): CcmsApmConfig.PowerMonitor.GeneralMetricConfig {
        val config = CcmsApmConfig.PowerMonitor.GeneralMetricConfig()
        // The new config's own value is the default passed to each decode, and a null result
        // becomes false here or 0.0 below.
        config.enable = CacheHelper.decodeBoolean(prefix + enable, config.enable) ?: false
        config.powerPer = CacheHelper.decodeDouble(prefix + powerPer, config.powerPer) ?: 0.0
        return config
    }

    fun save(config: CcmsApmConfig.PowerMonitor.GeneralMetricConfig, prefix: String = "") {
        CacheHelper.apply {
            encode(prefix + enable, config.enable)
            encode(prefix + powerPer, config.powerPer)
        }
    }
}
