package com.dalveren.sz.audioplayer

import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger

/** Logs two labelled numbers on one line, at debug level. */
object AudioPlayerLogHelper {
    @JvmStatic
    fun logInts(firstLabel: String, first: Int, secondLabel: String, second: Int, tag: String) =
        MediaLogger.debug(tag, "$firstLabel$first$secondLabel$second")
}
