package com.dalveren.app.ui.home.native_home.tracker

/**
 * The measure of the daily discovery's first item image: from when its cards first bind
 * ([startTime], elapsed realtime ms) until the first of its item images has loaded.
 */
object DDImageTracker {
    /** 0 not started, 1 waiting for the first image, 2 measured. */
    @JvmStatic
    @Volatile
    var state = 0

    /** True once the first image's load has been taken. */
    @JvmStatic
    @Volatile
    var isMonitoring = false

    @JvmStatic
    @Volatile
    var startTime = 0L

    /** An item image of the daily discovery has loaded; posted on the session's event bus. */
    class ImageLoadedEvent(val url: String)
}
