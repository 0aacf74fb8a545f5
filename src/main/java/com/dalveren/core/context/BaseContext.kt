package com.dalveren.core.context

/**
 * A context the core libraries key their per-module state by: its id, and data registered under
 * string keys (such as a module's image loader config).
 */
open class BaseContext(val id: String) {
    val dataMap: MutableMap<String, Any> = java.util.concurrent.ConcurrentHashMap()
}
