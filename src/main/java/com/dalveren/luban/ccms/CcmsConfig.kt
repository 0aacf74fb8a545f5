package com.dalveren.luban.ccms

/**
 * The modules' door to the APM remote config that CcmsApmConfig holds.
 */
object CcmsConfig {
    /** The Java crash module's section: its sample rate and the sample threshold of its log upload. */
    class JavaCrashConfig(val sampleRate: Int, val userReportPriority: Int) : ExtraConfig

    @JvmStatic
    fun getConfig(): CcmsApmConfig = CcmsApmConfig

    @JvmStatic
    fun javaCrashConfig(): JavaCrashConfig? = CcmsApmConfig.bugsnagMonitor.let {
        JavaCrashConfig(it.javaSampleRate, it.javaLogSampleRate)
    }
}
