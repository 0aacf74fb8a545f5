package com.ixbevo.basesdk

import android.content.Context
import com.ixbevo.basesdk.constant.HostAppType
import com.ixbevo.basesdk.model.Region

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): the host app's type and the user's region (the device's
 * country, when the SDK serves it). */
class SdkConfig {
    var region: Region? = null

    companion object {
        @JvmStatic
        val instance = SdkConfig()

        @JvmStatic
        var hostAppType: HostAppType = HostAppType.SHOPEE

        fun regionOf(context: Context): Region? {
            val country = context.resources.configuration.locales[0].country
            return Region.values().find { it.name == country }
        }
    }
}
