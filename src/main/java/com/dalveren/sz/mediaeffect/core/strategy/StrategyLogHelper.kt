package com.dalveren.sz.mediaeffect.core.strategy

import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger

/** Logs a message with its flag. */
object StrategyLogHelper {
    @JvmStatic
    fun logBoolean(message: String, value: Boolean, tag: String) = MediaLogger.info(tag, message + value)
}
