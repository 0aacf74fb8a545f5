/*
 * Writes mix tab messages to Android's info log, tagged "MixTab_" plus the caller's tag.
 */
package com.dalveren.sz.luckyvideo.common.mixtab.common

import android.util.Log

/** The mix tab's log. */
object MixLogger {
    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i("MixTab_$tag", msg)
    }

    @JvmStatic
    fun log(tag: String, msg: String) {
        info(tag, msg)
    }
}
