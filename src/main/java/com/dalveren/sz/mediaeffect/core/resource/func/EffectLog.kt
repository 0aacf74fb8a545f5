package com.dalveren.sz.mediaeffect.core.resource.func

import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger

/** Logs a prefix followed by a value. */
object EffectLog {
    @JvmStatic
    fun log(prefix: String, value: Any?, tag: String) = MediaLogger.log(tag, prefix + value)
}
