package com.dalveren.luban.ccms

/**
 * The modules' door to the APM remote config that CcmsApmConfig holds.
 */
object CcmsConfig {
    @JvmStatic
    fun getConfig(): CcmsApmConfig = CcmsApmConfig
}
