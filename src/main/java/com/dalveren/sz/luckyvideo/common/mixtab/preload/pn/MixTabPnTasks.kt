package com.dalveren.sz.luckyvideo.common.mixtab.preload.pn

import com.dalveren.sz.luckyvideo.common.mixtab.common.MixLogger

/** The mix tab's tasks run on the provider's stages. */
object MixTabPnTasks {
    @JvmField
    val CONFIG_LOADED_TASK = Runnable { MixLogger.info("MixTabPnTasks", "config loaded") }

    @JvmField
    val FOREGROUND_TASK = Runnable { MixLogger.info("MixTabPnTasks", "foreground") }
}
