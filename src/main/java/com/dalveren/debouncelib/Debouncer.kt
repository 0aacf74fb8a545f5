package com.dalveren.debouncelib

import android.os.SystemClock
import android.view.View

/**
 * Lets one click through per interval; the view stays disabled until the interval is over.
 */
class Debouncer(private val view: View?, private val intervalMs: Long) {
    private var lastPass = 0L

    fun tryPass(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastPass != 0L && now - lastPass < intervalMs) {
            return false
        }
        lastPass = now
        view?.let {
            it.isEnabled = false
            it.postDelayed({ it.isEnabled = true }, intervalMs)
        }
        return true
    }
}
