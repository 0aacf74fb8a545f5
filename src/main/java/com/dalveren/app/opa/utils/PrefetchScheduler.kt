package com.dalveren.app.opa.utils

import android.os.Handler
import android.os.Looper
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.luban.base.logger.LLog

/**
 * One landing page's prefetch and load record: the product and link it opened on, whether the
 * prefetch still runs, the page's load, render and first-draw times; the record is reported once
 * at each of [reportDelays] seconds while the page shows.
 */
class PrefetchScheduler {
    class Record {
        var shopId = -1L
        var itemId = -1L
        var url = ""
        var pushData = ""
        var pageSource = ""
        var active = false
        var firstLoadTime = 0L
        var renderStartTime = 0L
        var firstDrawTime = 0L
        var mainProductTime = 0L

        /** The HTTP code of the prefetch, 0 until it answers, -1 when it failed. */
        @Volatile
        var prefetchCode = 0

        @Volatile
        var prefetchRetried = false
    }

    val record = Record()

    /** Bound to the main looper. */
    val handler = Handler(Looper.getMainLooper())

    val pendingTasks = ArrayList<Runnable>()

    /** The delays already reported in this visible period. */
    val reported = HashSet<Long>()

    /** In seconds. */
    val reportDelays = listOf(1L, 3L, 5L)

    @Volatile
    var prefetching = false
        private set

    fun updateState(prefetching: Boolean) {
        this.prefetching = prefetching
    }

    /** Runs the task now, or after the main looper's queued work. */
    fun dispatch(now: Boolean, task: Runnable) {
        if (now) task.run() else handler.post(task)
    }

    fun report(delay: Long) {
        if (!reported.add(delay)) return
        LLog.log(
            "OpalpActivity",
            "${delay}s item=${record.itemId} shop=${record.shopId} source=${record.pageSource} " +
                "prefetch=${record.prefetchCode} render=${record.renderStartTime} draw=${record.firstDrawTime} " +
                "main=${record.mainProductTime}"
        )
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
