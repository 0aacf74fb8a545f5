package com.dalveren.sz.luckyvideo.common.rn.preload.base

import android.util.LruCache
import com.dalveren.sz.luckyvideo.common.rn.preload.common.Videos

/** The videos preloaded for a user tag, request or video id, in memory: the most recently used kept. */
object PreloadMemoryCache {
    @JvmField
    val videoCache = LruCache<String, Videos>(10)
}
