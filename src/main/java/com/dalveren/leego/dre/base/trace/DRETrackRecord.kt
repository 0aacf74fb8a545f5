package com.dalveren.leego.dre.base.trace

import android.content.Context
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

    /**
     * A step of one file, ended by its key alone.
     */
    fun start(key: String, extra: Any?) = start(key)

    /**
     * A step of one page (its context): the extra names which.
     */
    fun start(context: Context?, key: String, extra: Any? = null) = start("${context?.hashCode()}:$key:$extra")

    fun end(context: Context?, key: String, extra: Any? = null) = end("${context?.hashCode()}:$key:$extra")

    /** The same steps with the caller's tag, which names nothing more. */
    fun start(key: String, extra: Any?, tag: String?) = start(key)

    fun end(key: String, extra: Any?, tag: String?) = end(key)

    fun start(context: Context?, key: String, extra: Any?, tag: String?) = start(context, key, extra)

    fun end(context: Context?, key: String, extra: Any?, tag: String?) = end(context, key, extra)

    /**
     * A step that took no time of its own (already done): logged as such.
     */
    fun startEnd(context: Context?, key: String, extra: Any? = null) {
        start(context, key, extra)
        end(context, key, extra)
    }
}
