/*
 * Maps the four fields of a PowerMonitor SysServiceConfig to keys in the CacheHelper store: load
 * reads them back and save writes them. Each key is the caller's prefix followed by one of the
 * constant names. So load only finds values that save wrote with the same prefix, and several
 * configs can share the store under distinct prefixes.
 */
package com.dalveren.luban.ccms.caches.PowerMonitor.SysServiceConfig

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object SysServiceConfigCache {
    val enableIssue = "SysServiceConfig_enableIssue"
    val slidingWindowMs = "SysServiceConfig_slidingWindowMs"
    val thresholdMs = "SysServiceConfig_thresholdMs"
    val thresholdCount = "SysServiceConfig_thresholdCount"

    /**
     * Starts from a freshly constructed config and passes each field's current value as the decode
     * fallback; if decoding still returns null, the field is set to false or zero.
     */
    fun load(prefix: String = ""): CcmsApmConfig.PowerMonitor.SysServiceConfig {
        val config = CcmsApmConfig.PowerMonitor.SysServiceConfig()
        CacheHelper.decodeBoolean("${prefix}${enableIssue}", config.enableIssue).let {
            config.enableIssue = it ?: false
        }
        CacheHelper.decodeLong("${prefix}${slidingWindowMs}", config.slidingWindowMs).let {
            config.slidingWindowMs = it ?: 0L
        }
        CacheHelper.decodeLong("${prefix}${thresholdMs}", config.thresholdMs).let {
            config.thresholdMs = it ?: 0L
        }
        CacheHelper.decodeInt("${prefix}${thresholdCount}", config.thresholdCount).let {
            config.thresholdCount = it ?: 0
        }
        return config
    }

    fun save(sysServiceConfig: CcmsApmConfig.PowerMonitor.SysServiceConfig, prefix: String = "") {
        CacheHelper.encode("${prefix}${enableIssue}", sysServiceConfig.enableIssue)
        CacheHelper.encode("${prefix}${slidingWindowMs}", sysServiceConfig.slidingWindowMs)
        CacheHelper.encode("${prefix}${thresholdMs}", sysServiceConfig.thresholdMs)
        CacheHelper.encode("${prefix}${thresholdCount}", sysServiceConfig.thresholdCount)
    }
}
