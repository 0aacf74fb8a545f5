package com.dalveren.luban.threads

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/** Work run once after a delay, in Luban's scope. */
object ScheduledTasks {
    @JvmStatic
    fun schedule(dispatcher: CoroutineDispatcher, delayMillis: Long, block: () -> Unit): Job = LubanThreads.launch(dispatcher) {
        delay(delayMillis)
        block()
    }
}
