package com.dalveren.sz.szthreadkit

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The threads that Luban's tasks run on.
 */
object ThreadKitConfig {
    @JvmStatic
    val executor: Executor by lazy { Executors.newSingleThreadExecutor { Thread(it, "luban-task") } }
}
