package com.dalveren.leego.tools

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors

object ThreadUtils {

    /** A worker thread's handler, for work that blocks (network calls) or runs after a delay. */
    val Worker: Handler by lazy { Handler(HandlerThread("dre-worker").apply { start() }.looper) }

    @JvmStatic
    fun runOnWorkerThread(runnable: () -> Unit) {
        GlobalExecutors.globalExecutor.execute(runnable)
    }

    @JvmStatic
    fun runOnUiThread(runnable: () -> Unit) {
        Handler(Looper.getMainLooper()).post(runnable)
    }

    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        Handler(Looper.getMainLooper()).post(runnable)
    }
}
