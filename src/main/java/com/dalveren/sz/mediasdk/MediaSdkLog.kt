package com.dalveren.sz.mediasdk

import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger

/** Logs a message built as a prefix followed by a value. */
object MediaSdkLog {
    @JvmStatic
    fun log(prefix: StringBuilder, value: Any?, tag: String) = MediaLogger.log(tag, prefix.append(value).toString())

    @JvmStatic
    fun appendAndLog(prefix: StringBuilder, value: Any?, tag: String) = log(prefix, value, tag)
}
