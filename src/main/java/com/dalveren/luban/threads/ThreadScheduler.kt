package com.dalveren.luban.threads

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Runs Luban's work after a delay on the given dispatcher. */
object ThreadScheduler {
    @JvmStatic
    fun schedule(dispatcher: CoroutineDispatcher, delayMillis: Long, block: () -> Unit): Job =
        ThreadScopes.luban.launch(dispatcher) {
            delay(delayMillis)
            block()
        }
}
