package com.dalveren.sz.bizcommon.concurrent

import com.dalveren.sz.bizcommon.logger.Logger2

/** Runs a task and logs what it throws, so that a posted task's failure does not end the thread. */
class RunnableWrapper(private val runnable: Runnable) : Runnable {
    override fun run() {
        try {
            runnable.run()
        } catch (e: Throwable) {
            Logger2.error(e, "RunnableWrapper: $runnable")
        }
    }
}
