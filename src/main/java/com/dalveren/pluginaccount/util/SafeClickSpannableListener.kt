package com.dalveren.pluginaccount.util

import android.os.SystemClock
import android.view.View
import com.amulyakhare.textie.d

/** Hands a click on a linked piece of text on, but none within a second of the last one. */
class SafeClickSpannableListener(private val onClick: () -> Unit) : d.a {
    private var lastClick = 0L

    override fun a(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < 1000L) return
        lastClick = now
        onClick()
    }
}
