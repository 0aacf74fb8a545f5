package com.ixbevo.basesdk.plugin.module

import com.ixbevo.basesdk.module.SdkModuleConfig

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): the plugin's shared module config. */
class PluginModuleConfig private constructor() : SdkModuleConfig {
    companion object {
        @JvmStatic
        val instance = PluginModuleConfig()
    }
}
