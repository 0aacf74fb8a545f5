package com.dalveren.sz.mediasdk.mediautils.utils.notch.core

/**
 * A page that lays itself out around the screen's notch and status bar.
 */
interface NotchListener {
    fun onNotchAdapted(notchProperty: NotchProperty)
}
