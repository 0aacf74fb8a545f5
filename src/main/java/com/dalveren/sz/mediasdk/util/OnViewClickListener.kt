package com.dalveren.sz.mediasdk.util

import android.os.SystemClock
import android.view.View

/**
 * A click listener that lets one click through and drops the ones that follow it too closely,
 * so a quick double tap acts once.
 */
abstract class OnViewClickListener : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(view: View?) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return
        }
        lastClickTime = now
        onSingleClick(view)
    }

    abstract fun onSingleClick(view: View?)

    companion object {
        private const val MIN_CLICK_INTERVAL = 500L
    }
}
