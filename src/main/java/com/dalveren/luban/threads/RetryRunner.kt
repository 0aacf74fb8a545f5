package com.dalveren.luban.threads

import com.dalveren.luban.base.logger.LLog
import kotlinx.coroutines.delay

/** Repeats a [RetryTask] in the calling coroutine: runs it, waits its period, again; a failed run is logged and the next one follows. */
object RetryRunner {
    private const val TAG = "RetryRunner"

    @JvmStatic
    suspend fun run(task: RetryTask) {
        while (task.enabled) {
            try {
                task.block()
            } catch (t: Throwable) {
                LLog.e(TAG, "retry task failed", t)
            }
            delay(task.periodMillis)
        }
    }
}
