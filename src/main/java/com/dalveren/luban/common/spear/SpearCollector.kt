package com.dalveren.luban.common.spear

/**
 * Factories of services by API, for those asked for before their module is registered.
 */
object SpearCollector {
    @JvmField
    val providers: MutableMap<Class<*>, () -> Any> = java.util.concurrent.ConcurrentHashMap()
}
