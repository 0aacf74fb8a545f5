package com.dalveren.live.livestreaming.network.service

import com.dalveren.live.network.ServiceProvider

/** Makes the live room's server APIs, through [ServiceProvider] on the live server. */
object ServiceFactory {
    @JvmStatic
    fun getInstance(): ServiceFactory = this

    /** The service; null when no live server is set. */
    @JvmStatic
    fun <T> create(service: Class<T>): T = ServiceProvider.create(service)

    /** The same service as [create], reached through the factory's instance. */
    fun <T> createService(service: Class<T>): T = ServiceProvider.create(service)
}
