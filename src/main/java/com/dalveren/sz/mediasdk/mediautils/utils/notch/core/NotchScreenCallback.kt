package com.dalveren.sz.mediasdk.mediautils.utils.notch.core

/** Hears the screen's notch once a page's window knows it. */
interface NotchScreenCallback {
    fun onNotchResult(notchInfo: NotchProperty)
}
