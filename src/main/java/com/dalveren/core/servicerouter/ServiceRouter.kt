package com.dalveren.core.servicerouter

import com.dalveren.core.servicerouter.data.CacheStrategy
import com.dalveren.core.servicerouter.data.ServiceEntry

/**
 * The process's services by their type: a caller looks one up by its class and gets null when
 * none is registered. A service registered with [register] is made by its factory on first use
 * and then shared; registering a type again replaces it.
 */
object ServiceRouter {
    @JvmStatic
    val services: MutableMap<Class<*>, ServiceEntry<*>> = java.util.concurrent.ConcurrentHashMap()

    @JvmStatic
    fun <T : Any> register(service: Class<T>, factory: () -> T) {
        services[service] = ServiceEntry(CacheStrategy.NO, lazy(factory)::value)
    }

    @JvmStatic
    fun <T> getService(type: Class<T>): T? = services[type]?.factory?.invoke()?.let { type.cast(it) }
}
