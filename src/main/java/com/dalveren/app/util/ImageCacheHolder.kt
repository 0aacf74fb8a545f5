package com.dalveren.app.util

import android.util.LruCache

/**
 * The local files of the images fetched for pages, by URL; read and written under [lock].
 */
object ImageCacheHolder {
    @JvmField
    val lock = Any()

    @JvmField
    val cache = LruCache<String, String>(200)
}
