package com.dalveren.sz.mediaeffect.entity.camera

import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger

/** Logs an exception after a prefix. */
object CameraLogUtils {
    @JvmStatic
    fun logException(e: Throwable, prefix: StringBuilder, tag: String) = MediaLogger.error(tag, prefix.append(e).toString(), e)
}
