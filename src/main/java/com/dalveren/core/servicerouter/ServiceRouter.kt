package com.dalveren.core.servicerouter

import com.dalveren.core.servicerouter.data.ServiceEntry

/**
 * The process's services by their type: a caller looks one up by its class and gets null when
 * none is registered.
 */
object ServiceRouter {
    @JvmStatic
    val services: MutableMap<Class<*>, ServiceEntry<*>> = java.util.concurrent.ConcurrentHashMap()

    @JvmStatic
    fun <T> getService(type: Class<T>): T? = services[type]?.factory?.invoke()?.let { type.cast(it) }
}
