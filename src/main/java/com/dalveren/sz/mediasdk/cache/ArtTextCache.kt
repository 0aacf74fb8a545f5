package com.dalveren.sz.mediasdk.cache

import com.dalveren.sz.mediasdk.mediautils.cache.MediaCacheManager

/**
 * The downloaded art text packages among the media SDK's cached resources (by cache type and key).
 */
class ArtTextCache private constructor() {

    /** The package of this key is downloaded and marked with this md5. */
    fun isCached(type: Int, key: String, md5: String): Boolean =
        MediaCacheManager.getInstance().cacheHelper.diskCache.cacheStore.getCache(type).isValid(key, md5)

    companion object {
        const val TYPE_ART_TEXT = 116

        val instance: ArtTextCache by lazy { ArtTextCache() }
    }
}
