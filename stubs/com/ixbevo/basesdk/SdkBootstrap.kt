package com.ixbevo.basesdk

import android.content.Context

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): starts the SDK with the host's modules and keeps the hosts
 * whose requests the SDK intercepts. */
object SdkBootstrap {
    @JvmField
    val hostListLock = Any()

    @JvmField
    val interceptorHosts = mutableListOf<String>()

    var moduleProvider: BaseSdkModuleProvider? = null
        private set

    fun init(context: Context, provider: BaseSdkModuleProvider) {
        moduleProvider = provider
        SdkConfig.instance.region = SdkConfig.regionOf(context)
        provider.onInit()
        provider.onStart()
    }
}
