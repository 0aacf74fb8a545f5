package com.dalveren.app.application

/**
 * The tracking debug view's settings, which the DRE and React bridges read when a page asks for
 * the debug view.
 */
object DebugViewConfig {
    @JvmField
    val debugViewMap: MutableMap<String, String> = HashMap()
}
