/*
 * Declares a native leak monitor contract: setup with flags and config, start and stop, tag and
 * scene marking, and reading metrics.
 */
package com.dalveren.luban.api.nativeleak

import com.dalveren.luban.ccms.CcmsConfig

interface NativeLeakModuleApi {
    fun init(
        enableNativeMonitor: Boolean,
        enableCustomTagStats: Boolean,
        enableWarmUpStats: Boolean,
        config: CcmsConfig.NativeLeakConfig
    )

    fun startMonitor()

    fun stopMonitor()

    fun addCustomTag(tag: String)

    fun getMetrics(): Array<MetricInfo>

    fun beginScene(scene: String)

    fun endScene(scene: String)
}
