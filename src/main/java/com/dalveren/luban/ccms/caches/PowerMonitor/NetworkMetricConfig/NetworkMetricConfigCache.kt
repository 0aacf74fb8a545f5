/*
 * Stores the three network power settings as separate cache entries, one key per field, each key
 * being the caller's prefix followed by a fixed name. Load and save build identical keys, so a
 * saved config reads back under the same prefix.
 */
package com.dalveren.luban.ccms.caches.PowerMonitor.NetworkMetricConfig

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object NetworkMetricConfigCache {
    /**
     * Key suffixes; renaming one leaves values saved under the old name unread by load.
     */
    val enable = "NetworkMetricConfig_enable"
    val wifiPowerPer = "NetworkMetricConfig_wifiPowerPer"
    val mobilePowerPer = "NetworkMetricConfig_mobilePowerPer"

    /**
     * Passes each field's constructor value as the decode default, and uses false or 0.0 when the
     * decode yields null.
     */
    fun load(prefix: String = ""): CcmsApmConfig.PowerMonitor.NetworkMetricConfig {
        val defaulValue = CcmsApmConfig.PowerMonitor.NetworkMetricConfig()
        defaulValue.enable = CacheHelper.decodeBoolean("$prefix$enable",defaulValue.enable) ?: false
        defaulValue.wifiPowerPer = CacheHelper.decodeDouble("$prefix$wifiPowerPer",defaulValue.wifiPowerPer) ?: 0.0
        defaulValue.mobilePowerPer = CacheHelper.decodeDouble("$prefix$mobilePowerPer",defaulValue.mobilePowerPer) ?: 0.0
        return defaulValue
    }

    fun save(networkMetricConfig: CcmsApmConfig.PowerMonitor.NetworkMetricConfig, prefix: String = ""){
        CacheHelper.encode("${prefix}${enable}",networkMetricConfig.enable)
        CacheHelper.encode("${prefix}${wifiPowerPer}",networkMetricConfig.wifiPowerPer)
        CacheHelper.encode("${prefix}${mobilePowerPer}",networkMetricConfig.mobilePowerPer)
    }
}
