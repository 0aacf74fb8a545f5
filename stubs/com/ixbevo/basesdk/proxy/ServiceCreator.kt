package com.ixbevo.basesdk.proxy

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): makes a registered service. */
fun interface ServiceCreator<T> {
    fun create(): T
}
