package com.dalveren.alpha.alphastart

/**
 * Switches of the launch monitor, set by the application from its launch settings before the
 * launch task graph starts.
 */
object AlphaStartConfig {
    @JvmField var launchMonitorEnabled = false
    @JvmField var taskMonitorEnabled = false
    @JvmField var runnableMonitorEnabled = false
    @JvmField var lifecycleMonitorEnabled = false
    @JvmField var traceMonitorEnabled = false
    @JvmField var strictModeEnabled = false
    @JvmField var proxyOptEnabled = false
    @JvmField var providerMonitorEnabled = false
}
