package com.dalveren.sz.mediasdk.mediautils.utils.notch.helper

/**
 * Whether the next notch adapt may run: a page sets it before asking [com.dalveren.sz.mediasdk.mediautils.utils.notch.NotchManager]
 * to adapt, and the manager takes it.
 */
object NotchHelper {
    @JvmField
    var adaptEnabled = false

    /** Set by a full-screen page that lays itself out below the notch whatever the adapt says. */
    @JvmField
    var forceEnabled = false
}
