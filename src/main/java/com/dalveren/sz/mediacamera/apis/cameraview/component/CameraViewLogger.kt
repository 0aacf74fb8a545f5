package com.dalveren.sz.mediacamera.apis.cameraview.component

import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger

/** Logs a message with its flag. */
object CameraViewLogger {
    @JvmStatic
    fun log(message: String, value: Boolean, tag: String) = MediaLogger.info(tag, message + value)
}
