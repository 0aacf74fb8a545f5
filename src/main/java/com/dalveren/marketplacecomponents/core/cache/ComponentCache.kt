package com.dalveren.marketplacecomponents.core.cache

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The data prefetched for the feature components, by component and version.
 */
object ComponentCache {
    data class CacheKey(val componentId: String, val version: String?)

    private val entries = ConcurrentHashMap<CacheKey, JSONObject>()

    fun store(key: CacheKey, data: JSONObject) {
        entries[key] = data
    }
}
