package com.ixbevo.basesdk

import com.ixbevo.basesdk.module.SdkEnvironmentConfig
import com.ixbevo.basesdk.module.SdkModule
import com.ixbevo.basesdk.module.SdkModuleCategory
import com.ixbevo.basesdk.module.SdkModuleConfig

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): what the host app hands the SDK at its start. */
interface BaseSdkModuleProvider {
    fun onInit()
    fun onStart()
    fun onDestroy()
    fun createMainModule(): SdkModule
    fun createPluginModule(): SdkModuleCategory?
    fun getModuleConfig(): SdkModuleConfig
    fun getEnvironmentConfig(): SdkEnvironmentConfig
}
