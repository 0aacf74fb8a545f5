package com.ixbevo.basesdk.proxy

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): the SDK's module proxies by type.
 * The SDK's modules can't be had, so none is registered and asking for one fails. */
object SdkProxyRegistry {
    class Entry<T>(val proxy: T)

    fun <T> get(type: Class<T>): Entry<T> = throw IllegalStateException("no SDK module " + type.name)
}
