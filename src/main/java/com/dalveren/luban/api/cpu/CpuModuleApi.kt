package com.dalveren.luban.api.cpu

/**
 * The CPU monitor as the app sees it: asks for the current CPU usage to be reported.
 */
interface CpuModuleApi {
    fun reportCpuInfo()
}
