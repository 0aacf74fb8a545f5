package com.dalveren.app.asm.monitor

import android.util.Log

/**
 * Counts the pre-draws that a screen cancels, by screen; a screen that reaches the threshold is
 * reported once to the log. Off until something turns it on.
 */
object RenderMonitor {
    @JvmField
    val preDrawCounts = HashMap<String, Int>()

    private val reported = HashSet<String>()

    @JvmField
    var enabled = false

    @JvmStatic
    fun isEnabled(): Boolean = enabled

    @JvmStatic
    fun getThreshold(): Int = 10

    @JvmStatic
    fun report(key: String) {
        if (reported.add(key)) {
            Log.w("RenderMonitor", "pre-draw cancelled ${preDrawCounts[key]} times: $key")
        }
    }
}
