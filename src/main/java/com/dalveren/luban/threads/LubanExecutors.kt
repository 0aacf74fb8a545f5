package com.dalveren.luban.threads

import android.os.Handler
import android.os.HandlerThread

/** Luban's background thread, for work that must not run on the caller's thread. */
object LubanExecutors {
    @JvmStatic
    val background: Handler by lazy { Handler(HandlerThread("luban-background").apply { start() }.looper) }
}

/** Runs [runnable] on this handler's thread after [delayMs] (at once when 0 or less). */
fun Handler.postDelayed(delayMs: Long, runnable: Runnable) {
    if (delayMs <= 0) post(runnable) else postDelayed(runnable, delayMs)
}
