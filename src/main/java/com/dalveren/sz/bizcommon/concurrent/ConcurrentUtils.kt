package com.dalveren.sz.bizcommon.concurrent

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Where the module runs its work: the main thread, a background pool, after a delay, or when the
 * main thread is idle.
 */
object ConcurrentUtils {
    /** How long runDelayed waits before it runs its task in the background. */
    const val DELAY_MS = 4000L

    private val executor: ExecutorService = Executors.newCachedThreadPool()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun mainHandler(): Handler = mainHandler

    @JvmStatic
    fun runAsync(task: () -> Unit) {
        executor.execute(task)
    }

    @JvmStatic
    fun executeAsync(task: () -> Unit) {
        executor.execute(task)
    }

    @JvmStatic
    fun execute(task: () -> Any?) {
        executor.execute { task() }
    }

    @JvmStatic
    fun submit(task: () -> Any?) {
        executor.execute { task() }
    }

    @JvmStatic
    fun runOnBackground(task: () -> Any?) {
        executor.execute { task() }
    }

    /** Runs the task on the main thread: at once when called there, else posted. */
    @JvmStatic
    fun runOnMain(task: () -> Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) task() else mainHandler.post { task() }
    }

    /** Posts the task on the main thread. */
    @JvmStatic
    fun post(task: Runnable) {
        mainHandler.post(task)
    }

    @JvmStatic
    fun runInBackground(task: Runnable) {
        executor.execute(task)
    }

    @JvmStatic
    fun runDelayed(task: () -> Unit) {
        mainHandler.postDelayed({ executor.execute(task) }, DELAY_MS)
    }

    @JvmStatic
    fun runIdle(task: Runnable) {
        mainHandler.post {
            Looper.myQueue().addIdleHandler {
                task.run()
                false
            }
        }
    }
}
