/*
 * Kotlin entry points that pass info, warn and debug straight to MediaLogger's writers.
 */
package com.dalveren.sz.mediasdk.mediautils.utils.log

/** The media SDK's log by level. */
object MediaLog {
    @JvmStatic
    fun info(tag: String, msg: String) = MediaLogger.info(tag, msg)

    @JvmStatic
    fun warn(tag: String, msg: String) = MediaLogger.warn(tag, msg)

    @JvmStatic
    fun debug(tag: String, msg: String) = MediaLogger.debug(tag, msg)
}
