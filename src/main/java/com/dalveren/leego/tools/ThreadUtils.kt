package com.dalveren.leego.tools

import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors

object ThreadUtils {

    @JvmStatic
    fun runOnWorkerThread(runnable: () -> Unit) {
        GlobalExecutors.globalExecutor.execute(runnable)
    }
}
