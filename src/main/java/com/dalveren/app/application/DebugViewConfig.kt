package com.dalveren.app.application

import java.util.concurrent.ConcurrentHashMap

/**
 * The tracker's debug view settings that a page turns on.
 */
object DebugViewConfig {
    val configs: MutableMap<String, String> = ConcurrentHashMap()
}
