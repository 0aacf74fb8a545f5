package com.dalveren.sz.mediasdk.keyevent

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.videoengine.consts.VideoEngineConsts

/**
 * Key events of the media SDK (what the user did, with its details), written to the media SDK's
 * log under one tag so that a session can be followed. Events added with [addEvent] are written
 * together by [report].
 */
object KeyEventReporter {
    private const val TAG = "MediaKeyEvent"

    @JvmField
    val KeyEventReporter = Reporter()

    private val events = ArrayList<String>()

    val instance: KeyEventReporter
        get() = this

    class Reporter {
        fun report(event: String, detail: String) {
            Logger2.log(TAG, "$event: $detail")
        }
    }

    fun addEvent(event: String) {
        synchronized(events) { events.add(event) }
    }

    /** The way the job's Java code reaches the reporter: a compress that completed is noted. */
    object Companion {
        @JvmStatic
        fun onCompressComplete() {
            addEvent("CompressComplete")
        }
    }

    /** What every tracked event carries: the media SDK's version. */
    fun getCommonParams(): Map<String, Any?> = mapOf("sdk_version" to VideoEngineConsts.sdkVersion)

    /** Tracks an event by its id, with the common params. */
    fun trackEvent(eventId: Int, commonParams: Map<String, Any?>) {
        addEvent("$eventId $commonParams")
    }

    /** Notes an event with its details, written with the others by [report]. */
    fun report(event: String, vararg details: String) = addEvent((listOf(event) + details).joinToString(" "))

    /** A camera start is being timed: when it started (ms), until its first frame. */
    @JvmField
    var pendingStart = false

    @JvmField
    var startedAt = 0L

    /** Notes a timed key event: its kind, step, result and the time it took (ms). */
    fun report(type: Int, step: Int, result: Int, costMs: Long) = addEvent("$type $step $result $costMs")

    /** Notes the time from a camera start to its first frame (ms). */
    fun report(costMs: Long) = addEvent("CameraFirstFrame $costMs")

    fun report() {
        val pending = synchronized(events) { ArrayList(events).also { events.clear() } }
        pending.forEach { Logger2.log(TAG, it) }
    }
}
