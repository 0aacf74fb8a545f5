package com.dalveren.pluginaccount.util

import android.os.SystemClock
import android.view.View

/**
 * Hands a click of the view on to the listener, but none within the interval after the last one.
 */
class DebounceClickListener(
    private val listener: View.OnClickListener,
    private val view: View,
    private val intervalMillis: Long
) : View.OnClickListener {
    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < intervalMillis) {
            return
        }
        lastClick = now
        listener.onClick(view)
    }
}
