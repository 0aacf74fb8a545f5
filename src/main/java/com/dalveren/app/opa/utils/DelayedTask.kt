package com.dalveren.app.opa.utils

/** Reports the page's record when it has shown for [delay] seconds. */
class DelayedTask(private val scheduler: PrefetchScheduler, private val delay: Long) : Runnable {
    override fun run() {
        scheduler.pendingTasks.remove(this)
        scheduler.report(delay)
    }
}
