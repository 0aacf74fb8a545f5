package com.dalveren.app.asm.anr.threadpool

object ExecutorTasks {
    /**
     * A task posted to the background thread; it runs the wrapped runnable.
     */
    class Task(private val runnable: Runnable) : Runnable {
        override fun run() = runnable.run()
    }
}
