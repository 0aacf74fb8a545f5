/*
 * Kotlin forms with a nullable tag and message for Java callers, each passing straight to
 * MediaLogger, where a null message becomes "null".
 */
package com.dalveren.sz.mediasdk.mediautils.utils.log

/**
 * The media SDK's short-form log, to the Android log through [MediaLogger].
 */
object MediaSdkLog {

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        MediaLogger.debug(tag, msg)
    }

    @JvmStatic
    fun debug(tag: String?, msg: String?) {
        MediaLogger.debug(tag, msg)
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        MediaLogger.info(tag, msg)
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        MediaLogger.warn(tag, msg)
    }

    @JvmStatic
    fun info(tag: String?, msg: String?) {
        MediaLogger.info(tag, msg)
    }

    /**
     * The only form here that takes a throwable; it reaches Log.e with its stack trace.
     */
    @JvmStatic
    fun error(tag: String?, msg: String?, throwable: Throwable?) {
        MediaLogger.error(tag, msg, throwable)
    }
}
