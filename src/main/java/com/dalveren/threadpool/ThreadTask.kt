package com.dalveren.threadpool

/**
 * A task for the thread pool; its result is onDoTask's.
 */
abstract class ThreadTask<T> : Runnable {
    abstract fun onDoTask(): T?

    override fun run() {
        onDoTask()
    }
}
