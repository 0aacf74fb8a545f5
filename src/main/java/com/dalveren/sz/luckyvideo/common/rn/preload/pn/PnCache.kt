package com.dalveren.sz.luckyvideo.common.rn.preload.pn

import android.util.LruCache
import com.dalveren.sz.luckyvideo.common.rn.preload.common.Videos

/** The videos preloaded for push notifications, by video id: the most recently used kept. */
object PnCache {
    @JvmField
    val videoCache = LruCache<String, Videos>(10)
}
