package com.ixbevo.basesdk.plugin.module

import com.ixbevo.basesdk.module.SdkModule

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): the SDK's main module in the host app. */
class PluginSdkModule : SdkModule
