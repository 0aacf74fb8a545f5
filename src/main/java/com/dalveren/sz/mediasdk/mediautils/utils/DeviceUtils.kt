package com.dalveren.sz.mediasdk.mediautils.utils

import android.os.Build

/**
 * Device checks of the media SDK.
 */
object DeviceUtils {

    /**
     * The media SDK's algorithm libraries ship for ARM only: a device with no ARM ABI can't run
     * them.
     */
    @JvmStatic
    fun isUnsupportedDevice(): Boolean = Build.SUPPORTED_ABIS.none { it.startsWith("arm") }
}
