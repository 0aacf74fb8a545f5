package com.dalveren.sz.mediacamera.apis.cameraview

import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger

/** Logs an error after a prefix. */
object CameraViewErrorLogger {
    @JvmStatic
    fun logError(e: Throwable, prefix: StringBuilder, tag: String) = MediaLogger.error(tag, prefix.append(e).toString(), e)
}
