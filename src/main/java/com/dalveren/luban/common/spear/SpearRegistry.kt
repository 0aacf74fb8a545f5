package com.dalveren.luban.common.spear

/** The service factories by API, as the collector holds them. */
object SpearRegistry {
    @JvmField
    val factories: MutableMap<Class<*>, () -> Any> = SpearCollector.providers
}
