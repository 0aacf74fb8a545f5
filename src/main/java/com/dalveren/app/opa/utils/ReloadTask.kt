package com.dalveren.app.opa.utils

import com.dalveren.threadpool.ThreadPoolHolder
import com.dalveren.threadpool.ThreadType

/** When the page starts rendering and the prefetch of its link failed, the prefetch runs once more. */
class ReloadTask(private val scheduler: PrefetchScheduler) : Runnable {
    override fun run() {
        val record = scheduler.record
        if (!record.active || scheduler.prefetching || record.prefetchCode != -1 || record.prefetchRetried) return
        record.prefetchRetried = true
        scheduler.updateState(true)
        ThreadPoolHolder.getInstance().execute(ThreadType.IO, PrefetchTask(record.pushData, scheduler))
    }
}
