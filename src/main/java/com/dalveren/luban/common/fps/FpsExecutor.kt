package com.dalveren.luban.common.fps

import java.util.concurrent.Executors

/** The one thread that the frame-rate and React Native monitors start their work on. */
object FpsExecutor {
    private val executor by lazy { Executors.newSingleThreadExecutor { Thread(it, "luban-fps").apply { isDaemon = true } } }

    @JvmStatic
    fun execute(runnable: Runnable) = executor.execute(runnable)
}
