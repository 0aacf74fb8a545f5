package com.dalveren.luban.common.fps

import android.app.Activity
import android.os.SystemClock
import android.view.Choreographer
import com.facebook.react.bridge.ReactContext
import java.util.Collections
import java.util.TreeMap
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

/**
 * Measures the frames of screens that show a React Native page. A [Record] follows the main
 * thread's frames (Choreographer) from [start] to [stop]: each gap between frames, in refresh
 * intervals, counts its dropped frames, and gaps while [Record.scrollingFlag] is set count for
 * scrolling too. Once [init] has handed it the React context, every frame also sends a tick to the
 * JS thread; the ticks run per second are the JS frame rate.
 */
class FpsMonitor {
    @Volatile
    private var reactContext: ReactContext? = null

    fun init(context: ReactContext) {
        reactContext = context
    }

    /** Starts a record of [activity]'s frames; called on the main thread. */
    fun start(activity: Activity): Record {
        stop(activity)
        @Suppress("DEPRECATION")
        val rate = activity.windowManager.defaultDisplay.refreshRate.roundToInt().takeIf { it > 0 } ?: 60
        return Record(rate, reactContext).also {
            records[activity] = it
            Choreographer.getInstance().postFrameCallback(it)
        }
    }

    /** Ends and hands back [activity]'s record, if one runs. */
    fun stop(activity: Activity): Record? = records.remove(activity)?.apply { end() }

    class Record internal constructor(val refreshRate: Int, private val js: ReactContext?) : Choreographer.FrameCallback {
        val scrollingFlag = AtomicBoolean(false)
        private val startMs = SystemClock.uptimeMillis()
        private val intervalMs = 1000.0 / refreshRate
        private var running = true
        private var lastFrame = 0L
        private var secondStart = 0L
        private val jsPending = AtomicBoolean(false)
        private val jsTicks = AtomicInteger()

        var durationMs = 0.0
            private set
        var firstScrollMs = 0.0
            private set
        var scrollingMs = 0.0
            private set
        var beyondDrop3Ms = 0.0
            private set
        var beyondDrop3ScrollingMs = 0.0
            private set
        var stutters4Plus = 0
            private set

        /** Times each count of dropped frames was seen: overall and while scrolling. */
        val drops = TreeMap<Int, Int>()
        val scrollingDrops = TreeMap<Int, Int>()

        /** The JS frame rate of each whole second. */
        val jsFps = ArrayList<Int>()

        override fun doFrame(frameTimeNanos: Long) {
            if (!running) return
            val scrolling = scrollingFlag.get()
            if (scrolling && firstScrollMs == 0.0) firstScrollMs = (SystemClock.uptimeMillis() - startMs).toDouble()
            if (lastFrame > 0) {
                val gapMs = (frameTimeNanos - lastFrame) / 1_000_000.0
                val dropped = maxOf(0, (gapMs / intervalMs).roundToInt() - 1)
                if (scrolling) scrollingMs += gapMs
                if (dropped > 0) {
                    drops.merge(dropped, 1, Int::plus)
                    if (scrolling) scrollingDrops.merge(dropped, 1, Int::plus)
                }
                if (dropped > 3) {
                    stutters4Plus++
                    beyondDrop3Ms += gapMs
                    if (scrolling) beyondDrop3ScrollingMs += gapMs
                }
            }
            lastFrame = frameTimeNanos
            val js = js
            if (js != null) {
                if (frameTimeNanos - secondStart >= 1_000_000_000L) {
                    if (secondStart > 0) jsFps += jsTicks.getAndSet(0) else jsTicks.set(0)
                    secondStart = frameTimeNanos
                }
                if (jsPending.compareAndSet(false, true)) {
                    runCatching { js.runOnJSQueueThread { jsTicks.incrementAndGet(); jsPending.set(false) } }
                }
            }
            Choreographer.getInstance().postFrameCallback(this)
        }

        internal fun end() {
            running = false
            durationMs = (SystemClock.uptimeMillis() - startMs).toDouble()
        }
    }

    companion object {
        private val records = Collections.synchronizedMap(WeakHashMap<Activity, Record>())

        @JvmStatic
        fun getRecord(activity: Activity): Record? = records[activity]
    }
}
