/*
 * Copies one StorageMonitor.MonitoringUrl between an object and CacheHelper, one entry per field,
 * under the prefix joined directly to a fixed key. Load and save share those keys.
 */
package com.dalveren.luban.ccms.caches.StorageMonitor.MonitoringUrl

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

internal object MonitoringUrlCache {

    val url = "MonitoringUrl_url"

    val depth = "MonitoringUrl_depth"

    fun load(prefix: String = ""): CcmsApmConfig.StorageMonitor.MonitoringUrl {
        val ret = CcmsApmConfig.StorageMonitor.MonitoringUrl()
        ret.url = CacheHelper.decodeString("$prefix$url", ret.url).orEmpty()
        // A null decode becomes 0, not the object's own default.
        ret.depth = CacheHelper.decodeInt("$prefix$depth", ret.depth) ?: 0
        return ret
    }

    fun save(monitoringUrl: CcmsApmConfig.StorageMonitor.MonitoringUrl, prefix: String = "") {
        CacheHelper.encode("$prefix$url", monitoringUrl.url)
        CacheHelper.encode("$prefix$depth", monitoringUrl.depth)
    }
}
