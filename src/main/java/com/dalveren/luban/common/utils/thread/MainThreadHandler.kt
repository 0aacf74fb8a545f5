package com.dalveren.luban.common.utils.thread

import android.os.Handler
import android.os.Looper

/** Posts Luban's work to the main thread. */
object MainThreadHandler {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun post(action: () -> Unit) {
        handler.post(action)
    }
}
