package com.dalveren.sz.luckyvideo.common.rn.preload

import com.dalveren.sz.luckyvideo.nativeplayer.PreloadCenter

/** The preload center the React pages' preloads go through. */
object RnPreloadManager {
    @JvmStatic
    var preloadCenter: PreloadCenter? = null
}
