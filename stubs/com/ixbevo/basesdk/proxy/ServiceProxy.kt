package com.ixbevo.basesdk.proxy

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): the SDK's services by type, each made once by its registered creator. */
object ServiceProxy {
    private val creators = HashMap<Class<*>, ServiceCreator<*>>()
    private val services = HashMap<Class<*>, Any>()

    /** Registering a type again replaces its service. */
    @JvmStatic
    @Synchronized
    fun <T : Any> register(type: Class<T>, creator: ServiceCreator<T>) {
        creators[type] = creator
        services.remove(type)
    }

    /** The service of the type, made on first use; a type never registered throws. */
    @JvmStatic
    @Synchronized
    fun <T : Any> get(type: Class<T>): T {
        val service = services.getOrPut(type) {
            (creators[type] ?: throw IllegalStateException("No service registered for ${type.name}")).create()!!
        }
        return type.cast(service)!!
    }
}
