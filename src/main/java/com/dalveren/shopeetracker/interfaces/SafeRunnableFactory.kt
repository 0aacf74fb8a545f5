package com.dalveren.shopeetracker.interfaces

/**
 * Wraps the tracker's background work so that an exception in it is caught instead of killing the worker thread.
 */
object SafeRunnableFactory {
    @JvmStatic
    fun wrap(block: () -> Unit): SafeRunnable = SafeRunnable { block() }

    @JvmStatic
    fun wrap(runnable: Runnable): SafeRunnable = create(runnable)

    fun create(runnable: Runnable): SafeRunnable = SafeRunnable { runnable.run() }
}
