package com.dalveren.sz.mediacamera.apis.cameraview

import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger

/** Logs an error with its message after a prefix. */
object CameraErrorReporter {
    @JvmStatic
    fun logError(e: Throwable, prefix: StringBuilder, tag: String) = MediaLogger.error(tag, prefix.append(e.message).toString(), e)

    @JvmStatic
    fun report(e: Throwable, prefix: StringBuilder, tag: String) = logError(e, prefix, tag)
}
