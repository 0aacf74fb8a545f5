package com.dalveren.sz.luckyvideo.common.utils

/** The video module's remote switches; none is handed in, so each is off. */
object ConfigUtils {
    @JvmStatic
    var videoPreUpload = false

    @JvmStatic
    fun isVideoPreUploadEnabled(): Boolean = videoPreUpload
}
