package com.dalveren.sz.mediasdk.keyevent

/**
 * Handler of the media SDK's key events; the SDK's start hands it the callback they go to.
 */
object KeyEventHandler {
    @JvmField
    @Volatile
    var callback: Any? = null

    /** Notes a key event; [flush] writes the noted ones (through [KeyEventReporter]). */
    fun record(event: String) = KeyEventReporter.addEvent(event)

    fun flush() = KeyEventReporter.report()
}
