/*
 * Persists the native monitor's metric settings field by field through CacheHelper, under keys
 * built from an optional prefix followed by a fixed per-field name. load creates a default
 * NMMetric and overwrites each field with its stored value, falling back to the field's default
 * when nothing was stored, and save writes every field back. The two methods share the key
 * constants, so an entry saved with one prefix is only found by a load using that same prefix.
 */
package com.dalveren.luban.ccms.caches.NativeMonitor.NMMetric

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object NMMetricCache {
    /**
     * Each constant is the full stored key after the prefix; changing any string breaks reading of
     * values saved before the change.
     */
    val memoryMetricSampleRate = "NMMetric_memoryMetricSampleRate"
    val monitorMetricAllocSizeLimit = "NMMetric_monitorMetricAllocSizeLimit"
    val monitorMetricMinDuration = "NMMetric_monitorMetricMinDuration"
    val monitorMetricMaxDuration = "NMMetric_monitorMetricMaxDuration"
    val memoryDumpIssueSampleRate = "NMMetric_memoryDumpIssueSampleRate"
    val monitorMetricAllocSizeStackLimit64 = "NMMetric_monitorMetricAllocSizeStackLimit64"
    val monitorMetricAllocSizeStackLimit32 = "NMMetric_monitorMetricAllocSizeStackLimit32"
    val monitorMetricEnableTid = "NMMetric_monitorMetricEnableTid"

    /**
     * The object's own default values are handed to decodeInt as fallbacks, so a fresh store
     * yields an NMMetric equal to the class defaults. With prefix "b_" the sample rate is read
     * from "b_NMMetric_memoryMetricSampleRate".
     */
    fun load(prefix:String = ""):CcmsApmConfig.NativeMonitor.NMMetric {
        val nmMetric = CcmsApmConfig.NativeMonitor.NMMetric()
        // If decodeInt returns null the field becomes 0, not its default value.
        nmMetric.memoryMetricSampleRate = CacheHelper.decodeInt("$prefix$memoryMetricSampleRate", nmMetric.memoryMetricSampleRate) ?: 0
        nmMetric.monitorMetricAllocSizeLimit = CacheHelper.decodeInt("$prefix$monitorMetricAllocSizeLimit", nmMetric.monitorMetricAllocSizeLimit) ?: 0
        nmMetric.monitorMetricMinDuration = CacheHelper.decodeInt("$prefix$monitorMetricMinDuration", nmMetric.monitorMetricMinDuration) ?: 0
        nmMetric.monitorMetricMaxDuration = CacheHelper.decodeInt("$prefix$monitorMetricMaxDuration", nmMetric.monitorMetricMaxDuration) ?: 0
        nmMetric.memoryDumpIssueSampleRate = CacheHelper.decodeInt("$prefix$memoryDumpIssueSampleRate", nmMetric.memoryDumpIssueSampleRate) ?: 0
        nmMetric.monitorMetricAllocSizeStackLimit64 = CacheHelper.decodeInt("$prefix$monitorMetricAllocSizeStackLimit64", nmMetric.monitorMetricAllocSizeStackLimit64) ?: 0
        nmMetric.monitorMetricAllocSizeStackLimit32 = CacheHelper.decodeInt("$prefix$monitorMetricAllocSizeStackLimit32", nmMetric.monitorMetricAllocSizeStackLimit32) ?: 0
        // monitorMetricEnableTid is stored and read as an Int like the other fields, not as a
        // Boolean, so any flag meaning lives in the integer value.
        nmMetric.monitorMetricEnableTid = CacheHelper.decodeInt("$prefix$monitorMetricEnableTid", nmMetric.monitorMetricEnableTid) ?: 0
        return nmMetric
    }

    /**
     * Writes the eight fields of the given NMMetric, each under prefix plus its key, matching the
     * keys load reads.
     */
    fun save(nMMetric: CcmsApmConfig.NativeMonitor.NMMetric, prefix: String = "") {
        CacheHelper.encode("$prefix$memoryMetricSampleRate", nMMetric.memoryMetricSampleRate)
        CacheHelper.encode("$prefix$monitorMetricAllocSizeLimit", nMMetric.monitorMetricAllocSizeLimit)
        CacheHelper.encode("$prefix$monitorMetricMinDuration", nMMetric.monitorMetricMinDuration)
        CacheHelper.encode("$prefix$monitorMetricMaxDuration", nMMetric.monitorMetricMaxDuration)
        CacheHelper.encode("$prefix$memoryDumpIssueSampleRate", nMMetric.memoryDumpIssueSampleRate)
        CacheHelper.encode("$prefix$monitorMetricAllocSizeStackLimit64", nMMetric.monitorMetricAllocSizeStackLimit64)
        CacheHelper.encode("$prefix$monitorMetricAllocSizeStackLimit32", nMMetric.monitorMetricAllocSizeStackLimit32)
        // This is the last field written; any field added to NMMetric needs its own key constant
        // here and a matching read in load, or it will not survive a save and load.
        CacheHelper.encode("$prefix$monitorMetricEnableTid", nMMetric.monitorMetricEnableTid)
    }
}
