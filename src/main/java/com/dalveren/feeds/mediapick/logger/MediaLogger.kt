/*
 * Writes media picking messages to Android's log; errors go under the tag MediaPick with the
 * throwable's stack trace.
 */
package com.dalveren.feeds.mediapick.logger

import android.util.Log

/** The feed's media picking log. */
object MediaLogger {
    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun error(e: Throwable, message: String) {
        Log.e("MediaPick", message, e)
    }
}
