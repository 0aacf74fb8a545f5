package com.dalveren.sz.mediaeffect.core.effect.renders.mmc

import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger

/** Logs a message with its value. */
object MmcLog {
    @JvmStatic
    fun log(message: String, value: Int, tag: String) = MediaLogger.info(tag, message + value)
}
