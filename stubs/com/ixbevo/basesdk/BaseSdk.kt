package com.ixbevo.basesdk

import android.content.Context

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): starts the SDK with the host's factory. */
object BaseSdk {
    private var factory: SdkFactory? = null

    @JvmStatic
    fun init(context: Context, factory: SdkFactory) {
        this.factory = factory
        SdkEnv.getInstance().context = context
    }

    /** Started by [init], or by the base SDK provider's bootstrap. */
    @JvmStatic
    fun isInitialized(): Boolean = factory != null || SdkBootstrap.moduleProvider != null
}
