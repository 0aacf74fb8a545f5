package com.dalveren.luban.api.power

import com.dalveren.luban.ccms.CcmsApmConfig

/** The power module as the app sees it: started once from remote config, told where scenes begin and end. */
interface PowerModuleApi {
    fun init(enableMetric: Boolean, enableCpuMonitor: Boolean, enableSysServiceMonitor: Boolean, config: CcmsApmConfig.PowerMonitor)

    fun beginScene(scene: String)

    fun endScene(scene: String)
}
