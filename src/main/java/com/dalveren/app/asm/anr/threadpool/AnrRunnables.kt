package com.dalveren.app.asm.anr.threadpool

/**
 * Runnables handed to the ANR thread pool.
 */
object AnrRunnables {
    /** Runs the wrapped task; an error in it is logged, not thrown into the pool's thread. */
    class Wrapper(private val task: Runnable) : Runnable {
        override fun run() {
            try {
                task.run()
            } catch (t: Throwable) {
                com.garena.android.appkit.logging.a.d(t)
            }
        }
    }
}
