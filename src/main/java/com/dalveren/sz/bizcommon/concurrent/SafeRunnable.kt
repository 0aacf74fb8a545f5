package com.dalveren.sz.bizcommon.concurrent

import com.dalveren.sz.bizcommon.logger.Logger2

/** Runs a task and logs what it throws, so that a posted task can't bring the thread down. */
class SafeRunnable(private val task: Runnable) : Runnable {
    override fun run() {
        try {
            task.run()
        } catch (t: Throwable) {
            Logger2.error(t, "SafeRunnable")
        }
    }
}
