package com.ixbevo.basesdk.plugin.module

import com.ixbevo.basesdk.module.SdkEnvironmentConfig

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): the plugin's shared environment config. */
class PluginEnvironmentRegistry private constructor() : SdkEnvironmentConfig {
    companion object {
        @JvmStatic
        val instance = PluginEnvironmentRegistry()
    }
}
