package com.dalveren.sz.bizcommon.tracker

import android.os.SystemClock
import com.dalveren.sz.bizcommon.logger.Logger
import java.util.concurrent.ConcurrentHashMap

/** The moments of the first video's start-up, by name (ms since boot), logged with the url they concern. */
class Tracker private constructor() {
    private val times = ConcurrentHashMap<String, Long>()

    fun markTime(name: String) {
        markTimeWithUrl(name, null)
    }

    fun markTimeWithUrl(name: String, url: String?) {
        val now = SystemClock.elapsedRealtime()
        times[name] = now
        Logger.info(TAG, "$name at $now ${url ?: ""}")
    }

    companion object {
        private const val TAG = "Tracker"

        @JvmStatic
        val instance = Tracker()
    }
}
