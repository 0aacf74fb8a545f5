package com.dalveren.app.application

import java.util.concurrent.ConcurrentHashMap

/**
 * The tracking debug view's settings that a page turns on; the React and DRE bridges read them.
 */
object DebugViewConfig {
    val configs: MutableMap<String, String> = ConcurrentHashMap()

    /** The same map, under the name the DRE bridge reads. */
    val debugViewMap: MutableMap<String, String> get() = configs
}
