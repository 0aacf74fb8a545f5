package com.dalveren.sz.mediasdk.bgm.trim

import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger

/** Logs a step of a process: a prefix followed by a value. */
object ProcessLogger {
    @JvmStatic
    fun log(prefix: StringBuilder, value: Any?, tag: String) = MediaLogger.log(tag, prefix.append(value).toString())

    @JvmStatic
    fun appendAndLog(prefix: StringBuilder, value: Any?, tag: String) = log(prefix, value, tag)
}
