package com.dalveren.leego.tools

import android.os.Handler
import android.os.Looper
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors

object ThreadUtils {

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
