package com.dalveren.sz.mediasdk.trim.timelinetrim.utils

import android.os.SystemClock

/** Lets one tap of the trimmer's tool buttons through every [MIN_INTERVAL_MS]; quicker taps are dropped. */
object SSZTrimmerClickTriggerHelper {

    private const val MIN_INTERVAL_MS = 500L

    private var lastClickTime = 0L

    fun canClickTrigger(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime in 0 until MIN_INTERVAL_MS) return false
        lastClickTime = now
        return true
    }
}
