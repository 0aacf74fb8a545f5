package com.dalveren.luban.base.logger

import android.util.Log

object LLog {
    @JvmStatic
    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String, t: Throwable?) {
        Log.e(tag, message, t)
    }
}
