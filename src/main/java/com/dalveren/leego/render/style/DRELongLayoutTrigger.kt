/*
 * Measures the time between a layout start call and end call, and reports to the listener any
 * duration in milliseconds above the threshold; both calls do nothing unless enabled and a
 * listener is set.
 */
package com.dalveren.leego.render.style

/**
 * 用于检测耗时过长的布局
 *
 */
object DRELongLayoutTrigger {
    @Volatile
    var enable = false
    @Volatile
    var threshold = 200
    @Volatile
    private var startTime: Long = 0
    @Volatile
    var listener: LongLayoutListener? = null

    interface LongLayoutListener {
        fun onLongLayout(duration: Long)
    }

    fun onLayoutStart() {
        if (enable && listener != null) {
            startTime = System.currentTimeMillis()
        }
    }

    fun onLayoutEnd() {
        // A startTime of 0 means no layout is running, so an end without a start does nothing;
        // e.g. a start at 1000 and an end at 1250 give 250 > 200 and fire, while exactly 200 does
        // not.
        if (enable && listener != null && startTime > 0) {
            val duration = System.currentTimeMillis() - startTime
            if (duration > threshold) {
                trigger(duration)
            }
            startTime = 0
        }
    }

    private fun trigger(duration: Long) {
        listener?.onLongLayout(duration)
    }
}
