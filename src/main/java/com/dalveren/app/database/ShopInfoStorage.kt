/*
 * One shared instance, created lazily with double-checked locking, holds a map keyed by long ids,
 * which clearCache empties under the map's lock.
 */
package com.dalveren.app.database

/**
 * Cached shop details of the logged-in user.
 */
class ShopInfoStorage {
    private val cache = HashMap<Long, Any>()

    fun clearCache() {
        synchronized(cache) { cache.clear() }
    }

    companion object {
        @JvmField
        @Volatile
        var cachedInstance: ShopInfoStorage? = null

        @JvmStatic
        fun getInstance(): ShopInfoStorage =
            cachedInstance ?: synchronized(this) { cachedInstance ?: ShopInfoStorage().also { cachedInstance = it } }
    }
}
