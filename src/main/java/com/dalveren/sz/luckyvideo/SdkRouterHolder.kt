package com.dalveren.sz.luckyvideo

import com.dalveren.sdk.routing.SdkRouter

/** The short-video router, made once at SDK init. */
object SdkRouterHolder {
    @JvmStatic
    var instance: SdkRouter? = null

    @JvmStatic
    fun get(): SdkRouter = instance ?: throw IllegalStateException("router not made before SDK init")
}
