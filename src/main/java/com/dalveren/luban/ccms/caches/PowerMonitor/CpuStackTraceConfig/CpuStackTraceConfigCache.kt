/*
 * Stores and restores the boolean stack-trace options of a CPU monitor config as separate entries
 * through CacheHelper. Each option has its own key constant. Both load and save prepend the same
 * caller-supplied prefix, and CpuMonitorCache passes its own derived prefix here when it nests
 * this config.
 */
package com.dalveren.luban.ccms.caches.PowerMonitor.CpuStackTraceConfig

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object CpuStackTraceConfigCache {

    /**
     * These strings are storage keys, so renaming one leaves previously saved values unreachable
     * by load.
     */
    val needNativeStacktrace = "CpuStackTraceConfig_needNativeStacktrace"

    val faststackJava = "CpuStackTraceConfig_faststackJava"

    val fastsackNative = "CpuStackTraceConfig_fastsackNative"

    val fixStackTraceTimeout = "CpuStackTraceConfig_fixStackTraceTimeout"

    val fallbackNativeStackTrace = "CpuStackTraceConfig_fallbackNativeStackTrace"

    val fallbackNativeStackTraceCrossJni = "CpuStackTraceConfig_fallbackNativeStackTraceCrossJni"

    /**
     * The initial value of each field on the new object serves as the decode default, and a null
     * result becomes false. The keys are qualified with CpuStackTraceConfigCache because inside
     * apply the bare names refer to the config's fields.
     */
    fun load(prefix: String = ""): CcmsApmConfig.PowerMonitor.CpuStackTraceConfig {
        return CcmsApmConfig.PowerMonitor.CpuStackTraceConfig().apply {
            this.needNativeStacktrace = CacheHelper.decodeBoolean(prefix + CpuStackTraceConfigCache.needNativeStacktrace, needNativeStacktrace) ?: false
            this.faststackJava = CacheHelper.decodeBoolean(prefix + CpuStackTraceConfigCache.faststackJava, faststackJava) ?: false
            this.fastsackNative = CacheHelper.decodeBoolean(prefix + CpuStackTraceConfigCache.fastsackNative, fastsackNative) ?: false
            this.fixStackTraceTimeout = CacheHelper.decodeBoolean(prefix + CpuStackTraceConfigCache.fixStackTraceTimeout, fixStackTraceTimeout) ?: false
            this.fallbackNativeStackTrace = CacheHelper.decodeBoolean(prefix + CpuStackTraceConfigCache.fallbackNativeStackTrace, fallbackNativeStackTrace) ?: false
            this.fallbackNativeStackTraceCrossJni = CacheHelper.decodeBoolean(prefix + CpuStackTraceConfigCache.fallbackNativeStackTraceCrossJni, fallbackNativeStackTraceCrossJni) ?: false
        }
    }

    /**
     * The keys here match load one for one. A field added to only one of the two methods would not
     * survive a save followed by a reload.
     */
    fun save(cpuStackTraceConfig: CcmsApmConfig.PowerMonitor.CpuStackTraceConfig, prefix: String = "") {
        CacheHelper.encode(prefix + needNativeStacktrace, cpuStackTraceConfig.needNativeStacktrace)
        CacheHelper.encode(prefix + faststackJava, cpuStackTraceConfig.faststackJava)
        CacheHelper.encode(prefix + fastsackNative, cpuStackTraceConfig.fastsackNative)
        CacheHelper.encode(prefix + fixStackTraceTimeout, cpuStackTraceConfig.fixStackTraceTimeout)
        CacheHelper.encode(prefix + fallbackNativeStackTrace, cpuStackTraceConfig.fallbackNativeStackTrace)
        CacheHelper.encode(prefix + fallbackNativeStackTraceCrossJni, cpuStackTraceConfig.fallbackNativeStackTraceCrossJni)
    }
}
