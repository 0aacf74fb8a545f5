package com.dalveren.sz.mediasdk.function.greenscreen

import com.dalveren.sz.mediasdk.mediautils.cache.MediaCacheManager

/** The green screen's effect resource, kept among the media SDK's downloaded resources. */
object GreenScreenFunction {
    private const val CACHE_TYPE = 118

    @JvmStatic
    fun getResourcePath(): String = MediaCacheManager.getInstance().cacheHelper.getCacheDir(CACHE_TYPE, "green_screen")
}
