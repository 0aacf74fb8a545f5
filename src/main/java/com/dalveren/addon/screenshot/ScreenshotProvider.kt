package com.dalveren.addon.screenshot

/**
 * Watches for screenshots for one listener at a time: [register] replaces the one before,
 * [unregister] is false when none was registered.
 */
interface ScreenshotProvider {
    fun register(listener: ScreenshotListener): Boolean

    fun unregister(): Boolean
}
