package com.dalveren.sz.mmsimageprocessor.utils

import android.util.Log

/**
 * Logger of the image processor and the screens that share it.
 */
object Logger2 {

    val instance: Logger2
        get() = this

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(tag: String, msg: String, throwable: Throwable?) {
        Log.e(tag, msg, throwable)
    }
}
