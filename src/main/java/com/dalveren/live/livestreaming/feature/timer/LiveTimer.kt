package com.dalveren.live.livestreaming.feature.timer

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.util.Locale

/**
 * The live room's shared one-second clock: each added callback counts down from its remaining time, ticked
 * on the main thread every second while any is added, and is told and dropped when its time is up.
 */
class LiveTimer {
    /** A count-down that the clock ticks. */
    interface Callback {
        /** The time left, in milliseconds, more than 0. */
        fun onTick(remainingMillis: Long)

        /** The time is up; the callback is no longer ticked. */
        fun onFinish()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val endTimes = LinkedHashMap<Callback, Long>()
    private val tick = object : Runnable {
        override fun run() {
            val now = SystemClock.elapsedRealtime()
            for ((callback, endTime) in endTimes.entries.toList()) {
                if (endTimes[callback] != endTime) continue
                val left = endTime - now
                if (left > 0) {
                    callback.onTick(left)
                } else {
                    endTimes.remove(callback)
                    callback.onFinish()
                }
            }
            if (endTimes.isNotEmpty()) handler.postDelayed(this, TICK_MILLIS)
        }
    }

    /** Counts [callback] down from [remainingMillis], in place of its earlier count-down; it is ticked at once. */
    fun add(remainingMillis: Long, callback: Callback) {
        val wasIdle = endTimes.isEmpty()
        endTimes[callback] = SystemClock.elapsedRealtime() + remainingMillis
        if (remainingMillis > 0) callback.onTick(remainingMillis)
        if (wasIdle) handler.postDelayed(tick, if (remainingMillis > 0) TICK_MILLIS else 0)
    }

    /** Stops counting [callback] down; the clock stops with its last callback. */
    fun remove(callback: Callback) {
        endTimes.remove(callback)
        if (endTimes.isEmpty()) handler.removeCallbacks(tick)
    }

    companion object {
        private const val TICK_MILLIS = 1000L

        /** A count-down's time left as hours, minutes and seconds ("01:02:03"), whole seconds rounded up. */
        @JvmStatic
        fun countdownText(remainingMillis: Long): String {
            val seconds = (remainingMillis.coerceAtLeast(0) + TICK_MILLIS - 1) / TICK_MILLIS
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        }
    }
}
