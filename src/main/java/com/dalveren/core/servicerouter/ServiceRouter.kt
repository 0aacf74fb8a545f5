package com.dalveren.core.servicerouter

import java.util.concurrent.ConcurrentHashMap

/**
 * The services the app's providers export, keyed by their interface. A service is made by its
 * factory on first use and then shared; registering an interface again replaces its factory.
 */
object ServiceRouter {
    private val factories = ConcurrentHashMap<Class<*>, () -> Any>()
    private val services = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T : Any> register(service: Class<T>, factory: () -> T) {
        factories[service] = factory
        services.remove(service)
    }

    @JvmStatic
    fun <T : Any> getService(service: Class<T>): T? {
        val factory = factories[service] ?: return null
        return service.cast(services.getOrPut(service) { factory() })
    }
}
