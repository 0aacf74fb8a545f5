/*
 * Stores and restores a StorageMonitor.PathItem through CacheHelper, writing each field under the
 * prefix plus a fixed key and reading it back from the same key.
 */
package com.dalveren.luban.ccms.caches.StorageMonitor.PathItem

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

internal object PathItemCache {

    val rootType = "PathItem_rootType"

    val path = "PathItem_path"

    fun load(prefix: String = ""): CcmsApmConfig.StorageMonitor.PathItem {
        val ret = CcmsApmConfig.StorageMonitor.PathItem()
        // Nulls fall back to 0 for rootType and to an empty string for path, not to the object's
        // defaults.
        ret.rootType = CacheHelper.decodeInt("$prefix$rootType", ret.rootType) ?: 0
        ret.path = CacheHelper.decodeString("$prefix$path", ret.path).orEmpty()
        return ret
    }

    fun save(pathItem: CcmsApmConfig.StorageMonitor.PathItem, prefix: String = "") {
        CacheHelper.encode("$prefix$rootType", pathItem.rootType)
        CacheHelper.encode("$prefix$path", pathItem.path)
    }
}
