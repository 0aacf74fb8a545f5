package com.dalveren.sz.mediasdk.keyevent

/** Notes a named key event with its values, through [KeyEventHandler]. */
object KeyEventTracker {
    fun track(event: String, vararg values: String) =
        KeyEventHandler.record((listOf(event) + values).joinToString(" "))
}
