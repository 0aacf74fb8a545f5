/*
 * Reads and writes the native monitor's log settings as individual key-value entries through
 * CacheHelper, one entry per NMLog field. Each key is a fixed field-name string joined after a
 * caller-chosen prefix, so the same settings can be kept under several prefixes side by side. load
 * builds a fresh NMLog and fills it from stored entries, and save writes a given NMLog back under
 * the same keys, so both calls must be given the same prefix to round-trip.
 */
package com.dalveren.luban.ccms.caches.NativeMonitor.NMLog

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object NMLogCache {
    /**
     * These strings are the stored keys themselves, so renaming one leaves any value saved under
     * the old name unreachable by load.
     */
    val memoryLogSampleRate = "NMLog_memoryLogSampleRate"
    val monitorLogAllocSizeLimit64 = "NMLog_monitorLogAllocSizeLimit64"
    val monitorLogAllocSizeLimit32 = "NMLog_monitorLogAllocSizeLimit32"
    val monitorLogAllocSizeStackLimit64 = "NMLog_monitorLogAllocSizeStackLimit64"
    val monitorLogAllocSizeStackLimit32 = "NMLog_monitorLogAllocSizeStackLimit32"
    val maxBufferSize = "NMLog_maxBufferSize"
    val maxSwapBufferSize = "NMLog_maxSwapBufferSize"
    val writeLogInterval = "NMLog_writeLogInterval"
    val maxLogFileSize = "NMLog_maxLogFileSize"

    /**
     * Starts from a default NMLog and passes each field's current value to CacheHelper as the
     * fallback, so an entry that was never saved keeps the class default rather than becoming
     * zero. For example, prefix "a_" reads the buffer limit from "a_NMLog_maxBufferSize".
     */
    fun load(prefix:String = ""):CcmsApmConfig.NativeMonitor.NMLog {
        val nmLog = CcmsApmConfig.NativeMonitor.NMLog()
        // The elvis fallback turns a null result from decodeInt into 0, which then overrides the
        // class default for that field.
        nmLog.memoryLogSampleRate = CacheHelper.decodeInt("$prefix$memoryLogSampleRate", nmLog.memoryLogSampleRate) ?: 0
        nmLog.monitorLogAllocSizeLimit64 = CacheHelper.decodeInt("$prefix$monitorLogAllocSizeLimit64", nmLog.monitorLogAllocSizeLimit64) ?: 0
        nmLog.monitorLogAllocSizeLimit32 = CacheHelper.decodeInt("$prefix$monitorLogAllocSizeLimit32", nmLog.monitorLogAllocSizeLimit32) ?: 0
        nmLog.monitorLogAllocSizeStackLimit64 = CacheHelper.decodeInt("$prefix$monitorLogAllocSizeStackLimit64", nmLog.monitorLogAllocSizeStackLimit64) ?: 0
        nmLog.monitorLogAllocSizeStackLimit32 = CacheHelper.decodeInt("$prefix$monitorLogAllocSizeStackLimit32", nmLog.monitorLogAllocSizeStackLimit32) ?: 0
        nmLog.maxBufferSize = CacheHelper.decodeInt("$prefix$maxBufferSize", nmLog.maxBufferSize) ?: 0
        nmLog.maxSwapBufferSize = CacheHelper.decodeInt("$prefix$maxSwapBufferSize", nmLog.maxSwapBufferSize) ?: 0
        // writeLogInterval is read with decodeLong because the field is a Long, so save and load
        // stay matched on the stored type.
        nmLog.writeLogInterval = CacheHelper.decodeLong("$prefix$writeLogInterval", nmLog.writeLogInterval) ?: 0
        nmLog.maxLogFileSize = CacheHelper.decodeInt("$prefix$maxLogFileSize", nmLog.maxLogFileSize) ?: 0
        return nmLog
    }

    /**
     * Writes all nine fields under prefix plus key; giving a different prefix here than in a later
     * load means load sees none of these entries.
     */
    fun save(nMLog: CcmsApmConfig.NativeMonitor.NMLog, prefix: String = "") {
        CacheHelper.encode("$prefix$memoryLogSampleRate", nMLog.memoryLogSampleRate)
        CacheHelper.encode("$prefix$monitorLogAllocSizeLimit64", nMLog.monitorLogAllocSizeLimit64)
        CacheHelper.encode("$prefix$monitorLogAllocSizeLimit32", nMLog.monitorLogAllocSizeLimit32)
        CacheHelper.encode("$prefix$monitorLogAllocSizeStackLimit64", nMLog.monitorLogAllocSizeStackLimit64)
        CacheHelper.encode("$prefix$monitorLogAllocSizeStackLimit32", nMLog.monitorLogAllocSizeStackLimit32)
        CacheHelper.encode("$prefix$maxBufferSize", nMLog.maxBufferSize)
        CacheHelper.encode("$prefix$maxSwapBufferSize", nMLog.maxSwapBufferSize)
        CacheHelper.encode("$prefix$writeLogInterval", nMLog.writeLogInterval)
        CacheHelper.encode("$prefix$maxLogFileSize", nMLog.maxLogFileSize)
    }
}
