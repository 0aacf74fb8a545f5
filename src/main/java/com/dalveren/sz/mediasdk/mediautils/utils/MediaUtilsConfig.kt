package com.dalveren.sz.mediasdk.mediautils.utils

/**
 * Settings of the media utilities; the SDK's start hands them their provider.
 */
object MediaUtilsConfig {
    @JvmField
    @Volatile
    var provider: Any? = null
}
