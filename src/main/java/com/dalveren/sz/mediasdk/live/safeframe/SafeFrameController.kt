package com.dalveren.sz.mediasdk.live.safeframe

/** The green screen's safe frame: its layer, and whether the frame is on. */
class SafeFrameController(val view: SafeFrameView?, listener: SafeFrameListener?) {
    init {
        view?.listener = listener
    }

    fun isEnabled(): Boolean = view?.frameEnabled == true
}
