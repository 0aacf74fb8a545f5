package com.ixbevo.basesdk.plugin.module

import com.ixbevo.basesdk.module.SdkModuleCategory

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): the plugin's module category. */
class PluginModuleCategory : SdkModuleCategory
