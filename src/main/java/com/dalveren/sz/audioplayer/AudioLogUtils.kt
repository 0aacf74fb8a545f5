package com.dalveren.sz.audioplayer

import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger

/** Logs two labelled values on one line. */
object AudioLogUtils {
    @JvmStatic
    fun logPair(firstLabel: String, first: Int, secondLabel: String, second: Int, tag: String) =
        MediaLogger.info(tag, "$firstLabel$first$secondLabel$second")
}
