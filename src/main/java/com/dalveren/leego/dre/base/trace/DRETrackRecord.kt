package com.dalveren.leego.dre.base.trace

import android.os.SystemClock
import com.dalveren.leego.dre.base.log.LogUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * Times named steps of the engine (unzips, template loads) and logs what each took.
 */
object DRETrackRecord {

    private const val TAG = "DRETrackRecord"
    private val starts = ConcurrentHashMap<String, Long>()

    fun start(key: String) {
        starts[key] = SystemClock.elapsedRealtime()
    }

    fun end(key: String) {
        val start = starts.remove(key) ?: return
        LogUtils.d(TAG, "$key cost ${SystemClock.elapsedRealtime() - start}ms")
    }
}
