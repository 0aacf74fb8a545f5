/*
 * Implements every native leak method as a no-op that ignores its arguments.
 */
package com.dalveren.luban.api.nativeleak

import com.dalveren.luban.ccms.CcmsConfig

class NativeLeakModuleNoop : NativeLeakModuleApi {
    override fun init(
        enableNativeMonitor: Boolean,
        enableCustomTagStats: Boolean,
        enableWarmUpStats: Boolean,
        config: CcmsConfig.NativeLeakConfig
    ) {
    }

    override fun startMonitor() {
    }

    override fun stopMonitor() {
    }

    override fun addCustomTag(tag: String) {
    }

    /**
     * Returns an empty array and never null, so callers can iterate the metrics without a null
     * check.
     */
    override fun getMetrics(): Array<MetricInfo> {
        return emptyArray()
    }

    override fun beginScene(scene: String) {
    }

    override fun endScene(scene: String) {
    }
}
