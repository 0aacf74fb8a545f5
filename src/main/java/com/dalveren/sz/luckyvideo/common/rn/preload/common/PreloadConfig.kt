package com.dalveren.sz.luckyvideo.common.rn.preload.common

/** The native player's preload config, read from the downloaded config file. */
class PreloadConfig {
    var preloadCount: Int = 0
    var preloadSize: Long = 0
}
