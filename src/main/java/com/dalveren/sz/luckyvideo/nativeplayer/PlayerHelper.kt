package com.dalveren.sz.luckyvideo.nativeplayer

import com.dalveren.sz.luckyvideo.common.rn.preload.common.PreloadConfig

/** The native feed player's preload config, as last read from the downloaded file. */
object PlayerHelper {
    @JvmStatic
    @Volatile
    var config: PreloadConfig? = null
        private set

    @JvmStatic
    fun setConfig(config: PreloadConfig?) {
        this.config = config
    }
}
