/*
 * Stores a CPU monitor config object as separate key-value entries through CacheHelper and
 * rebuilds it from those entries. Each field has a string key constant, and both load and save
 * prepend the caller's prefix to every key, so each prefix keeps its own stored copy. The nested
 * stack-trace settings are handed to CpuStackTraceConfigCache under a derived prefix. A saved
 * object only comes back intact when load is called with the same prefix that was passed to save.
 */
package com.dalveren.luban.ccms.caches.PowerMonitor.CpuMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.caches.PowerMonitor.CpuStackTraceConfig.CpuStackTraceConfigCache

object CpuMonitorCache {

    /**
     * Each constant is a storage key, not a value. Changing a string means load no longer finds
     * entries that were written under the old key.
     */
    val sampleRate = "CpuMonitor_sampleRate"

    val enableDeviceStatMonitor = "CpuMonitor_enableDeviceStatMonitor"

    val maxDurationForHistory = "CpuMonitor_maxDurationForHistory"

    val sampleIntervalMs = "CpuMonitor_sampleIntervalMs"

    val processThresholdPercent = "CpuMonitor_processThresholdPercent"

    val threadStackTraceThresholdPercent = "CpuMonitor_threadStackTraceThresholdPercent"

    val threadStatThresholdPercent = "CpuMonitor_threadStatThresholdPercent"

    val maxThreadsToStackTrace = "CpuMonitor_maxThreadsToStackTrace"

    val maxThreadsToCaptureStat = "CpuMonitor_maxThreadsToCaptureStat"

    val processAvgThresholdPercent = "CpuMonitor_processAvgThresholdPercent"

    val slidingWindowMs = "CpuMonitor_slidingWindowMs"

    val coolDown = "CpuMonitor_coolDown"

    val dumpAllThreadTrace = "CpuMonitor_dumpAllThreadTrace"

    /**
     * This name is never a key by itself; it only forms part of the prefix handed to the nested
     * config.
     */
    val stackTraceConfig = "CpuMonitor_stackTraceConfig"

    /**
     * Starts from a freshly built config and overwrites each field with its stored value. The
     * field's initial value on the new object is passed to the decoder as the default, and a null
     * result falls back to zero or false.
     */
    fun load(prefix: String = ""): CcmsApmConfig.PowerMonitor.CpuMonitor {
        return CcmsApmConfig.PowerMonitor.CpuMonitor().apply {
            // Inside apply, the bare name sampleRate resolves to the config's field, so the key
            // must be qualified with CpuMonitorCache. Without the qualifier the code still
            // compiles, because String plus Int is allowed, but it would read under the field's
            // value instead of the key.
            this.sampleRate = CacheHelper.decodeInt(prefix + CpuMonitorCache.sampleRate, sampleRate) ?: 0
            this.enableDeviceStatMonitor =
                CacheHelper.decodeBoolean(prefix + CpuMonitorCache.enableDeviceStatMonitor, enableDeviceStatMonitor) ?: false
            this.maxDurationForHistory = CacheHelper.decodeLong(prefix + CpuMonitorCache.maxDurationForHistory, maxDurationForHistory) ?: 0L
            this.sampleIntervalMs = CacheHelper.decodeLong(prefix + CpuMonitorCache.sampleIntervalMs, sampleIntervalMs) ?: 0L
            this.processThresholdPercent = CacheHelper.decodeDouble(prefix + CpuMonitorCache.processThresholdPercent, processThresholdPercent) ?: 0.0
            this.threadStackTraceThresholdPercent =
                CacheHelper.decodeDouble(prefix + CpuMonitorCache.threadStackTraceThresholdPercent, threadStackTraceThresholdPercent) ?: 0.0
            this.threadStatThresholdPercent = CacheHelper.decodeDouble(prefix + CpuMonitorCache.threadStatThresholdPercent, threadStatThresholdPercent) ?: 0.0
            this.maxThreadsToStackTrace = CacheHelper.decodeInt(prefix + CpuMonitorCache.maxThreadsToStackTrace, maxThreadsToStackTrace) ?: 0
            this.maxThreadsToCaptureStat = CacheHelper.decodeInt(prefix + CpuMonitorCache.maxThreadsToCaptureStat, maxThreadsToCaptureStat) ?: 0
            this.processAvgThresholdPercent =
                CacheHelper.decodeDouble(prefix + CpuMonitorCache.processAvgThresholdPercent, processAvgThresholdPercent) ?: 0.0
            this.slidingWindowMs = CacheHelper.decodeLong(prefix + CpuMonitorCache.slidingWindowMs, slidingWindowMs) ?: 0L
            this.coolDown = CacheHelper.decodeLong(prefix + CpuMonitorCache.coolDown, coolDown) ?: 0L
            this.dumpAllThreadTrace = CacheHelper.decodeBoolean(prefix + CpuMonitorCache.dumpAllThreadTrace, dumpAllThreadTrace) ?: false
            // With an empty prefix, the nested keys become, for example,
            // _CpuMonitor_stackTraceConfigCpuStackTraceConfig_needNativeStacktrace.
            this.stackTraceConfig = CpuStackTraceConfigCache.load(prefix + '_' + CpuMonitorCache.stackTraceConfig)
        }
    }

    /**
     * Writes every field under the same prefix-plus-key scheme that load reads. Here the
     * unqualified names are the key constants, because no apply receiver shadows them.
     */
    fun save(cpuMonitor: CcmsApmConfig.PowerMonitor.CpuMonitor, prefix: String = "") {
        CacheHelper.encode(prefix + sampleRate, cpuMonitor.sampleRate)
        CacheHelper.encode(prefix + enableDeviceStatMonitor, cpuMonitor.enableDeviceStatMonitor)
        CacheHelper.encode(prefix + maxDurationForHistory, cpuMonitor.maxDurationForHistory)
        CacheHelper.encode(prefix + sampleIntervalMs, cpuMonitor.sampleIntervalMs)
        CacheHelper.encode(prefix + processThresholdPercent, cpuMonitor.processThresholdPercent)
        CacheHelper.encode(prefix + threadStackTraceThresholdPercent, cpuMonitor.threadStackTraceThresholdPercent)
        CacheHelper.encode(prefix + threadStatThresholdPercent, cpuMonitor.threadStatThresholdPercent)
        CacheHelper.encode(prefix + maxThreadsToStackTrace, cpuMonitor.maxThreadsToStackTrace)
        CacheHelper.encode(prefix + maxThreadsToCaptureStat, cpuMonitor.maxThreadsToCaptureStat)
        CacheHelper.encode(prefix + processAvgThresholdPercent, cpuMonitor.processAvgThresholdPercent)
        CacheHelper.encode(prefix + slidingWindowMs, cpuMonitor.slidingWindowMs)
        CacheHelper.encode(prefix + coolDown, cpuMonitor.coolDown)
        CacheHelper.encode(prefix + dumpAllThreadTrace, cpuMonitor.dumpAllThreadTrace)
        // This prefix must be built exactly as in load, or the nested settings are written where
        // load does not look for them.
        CpuStackTraceConfigCache.save(cpuMonitor.stackTraceConfig, prefix + '_' + stackTraceConfig)
    }
}
