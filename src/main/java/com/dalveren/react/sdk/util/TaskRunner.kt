package com.dalveren.react.sdk.util

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Runs the React modules' blocking work (storage, files) off the bridge thread, one task at a
 * time in the order given.
 */
object TaskRunner {
    private val executor: Executor = Executors.newSingleThreadExecutor { Thread(it, "react-task-runner") }

    @JvmStatic
    fun run(task: Runnable) {
        executor.execute(task)
    }

    @JvmStatic
    fun run(task: () -> Unit) {
        executor.execute(task)
    }
}
