package com.dalveren.luban.common.utils.thread

import java.util.concurrent.Executors

/** Luban's helper thread, for work taken off the main thread (touch gestures). */
class ThreadHelper private constructor() {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "luban-helper").apply { isDaemon = true } }

    fun post(block: () -> Unit) = executor.execute(block)

    companion object {
        @JvmStatic
        val instance: ThreadHelper by lazy { ThreadHelper() }
    }
}
