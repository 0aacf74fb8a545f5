package com.dalveren.sz.mediasdk

import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger

/** Appends a flag to a message and logs it. */
object MediaLogHelper {
    @JvmStatic
    fun appendAndLog(message: StringBuilder, value: Boolean, tag: String) = MediaLogger.info(tag, message.append(value).toString())
}
