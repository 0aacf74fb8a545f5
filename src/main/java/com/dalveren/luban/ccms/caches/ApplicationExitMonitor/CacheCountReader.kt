package com.dalveren.luban.ccms.caches.ApplicationExitMonitor

import com.dalveren.luban.ccms.CacheHelper

/**
 * Reads the stored size of a cached list, kept under the prefix followed by the list's key.
 */
object CacheCountReader {
    fun read(prefix: StringBuilder, key: String, cache: CacheHelper, defaultValue: Int): Int? =
        cache.decodeInt(prefix.append(key).toString(), defaultValue)

    fun readCount(prefix: StringBuilder, key: String, cache: CacheHelper, defaultValue: Int): Int? =
        read(prefix, key, cache, defaultValue)
}
