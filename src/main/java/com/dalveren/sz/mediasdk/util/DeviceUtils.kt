package com.dalveren.sz.mediasdk.util

import com.dalveren.szconfigurationcenter.ConfigCenter

/**
 * What the media pages may offer on this device and business.
 */
object DeviceUtils {
    /** Art text is offered where the configuration center enables it for the business. */
    @JvmStatic
    fun isArtTextEnabled(businessId: String?): Boolean = ConfigCenter.isArtTextEnabled(businessId)
}
