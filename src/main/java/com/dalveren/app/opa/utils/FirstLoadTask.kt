package com.dalveren.app.opa.utils

/** Records when the page started loading (wall-clock time). */
class FirstLoadTask(private val time: Long, private val scheduler: PrefetchScheduler) : Runnable {
    override fun run() {
        scheduler.record.firstLoadTime = time
    }
}
