package com.dalveren.leego.tools

/**
 * Receives the engine's breadcrumbs: a message and optional data.
 */
fun interface BreadcrumbLogger {
    fun logInfo(message: String, data: Any?)
}
