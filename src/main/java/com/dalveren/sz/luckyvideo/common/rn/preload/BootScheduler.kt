package com.dalveren.sz.luckyvideo.common.rn.preload

import android.os.Handler
import android.os.Looper

/**
 * Records when the video module registered and runs the boot task once, after the delay asked
 * for; a later schedule replaces an earlier one that has not run.
 */
open class BootScheduler(private val bootTask: Runnable) {
    @Volatile
    var registerTime = 0L
        private set

    @Volatile
    var bootDone = false
        private set

    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val task = Runnable {
        bootDone = true
        bootTask.run()
    }

    fun recordRegisterTime(time: Long) {
        registerTime = time
    }

    fun scheduleBootCallback(delayMs: Long) {
        handler.removeCallbacks(task)
        handler.postDelayed(task, delayMs)
    }
}
