package com.dalveren.sz.luckyvideo.nativeplayer

import com.dalveren.sz.bizcommon.logger.Logger2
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

    /** A page's list was set again: the page's player plays on, the new list is logged. */
    @JvmStatic
    fun onListUpdated(pageId: String?) {
        Logger2.info("PlayerHelper", "list updated for page $pageId: ${PageStoreRegistry.getStore(pageId)?.items?.size}")
    }
}
