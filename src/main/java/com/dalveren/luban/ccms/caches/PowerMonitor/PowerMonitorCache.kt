/*
 * Flattens a PowerMonitor config into CacheHelper key/value entries and rebuilds it from them.
 * Scalar fields sit under the prefix joined directly to a fixed name, the two lists are stored as
 * a count plus indexed entries, and the four nested monitors are delegated to their own cache
 * objects with an extended prefix. Load and save must build identical keys for every field, so
 * changing a key name or prefix rule in one method requires the same change in the other.
 */
package com.dalveren.luban.ccms.caches.PowerMonitor

import com.dalveren.chat.sdk.domain.manager.IndexedKeyBuilder
import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.caches.ApplicationExitMonitor.CacheCountReader
import com.dalveren.luban.ccms.caches.PowerMonitor.CpuMonitor.CpuMonitorCache
import com.dalveren.luban.ccms.caches.PowerMonitor.DeviceStatMonitor.DeviceStatMonitorCache
import com.dalveren.luban.ccms.caches.PowerMonitor.PowerMetric.PowerMetricCache
import com.dalveren.luban.ccms.caches.PowerMonitor.SysServiceMonitor.SysServiceMonitorCache

object PowerMonitorCache {
    /**
     * Starts from a default-constructed PowerMonitor so that each field's current value acts as
     * the decode fallback for a missing key.
     */
    fun load(prefix: String = ""): CcmsApmConfig.PowerMonitor {
        val model = CcmsApmConfig.PowerMonitor()

        // Lists are stored as a count under the base key plus one entry per index.
        val sampleWhiteListSize = CacheCountReader.readCount(StringBuilder(prefix), sampleWhiteList, CacheHelper, 0)
        val sampleWhiteListItems = mutableListOf<String>()
        // A null count runs the loop zero times, giving an empty list; a count of 3 reads indices
        // 0, 1 and 2, and any stored entries past the count are ignored.
        for (index in 0 until (sampleWhiteListSize ?: 0)) {
            // The element key comes from the prefix plus '_', the base key, '_' and the index, the
            // same arguments save passes, so each index reads back what save wrote.
            sampleWhiteListItems.add(CacheHelper.decodeString(IndexedKeyBuilder.build(StringBuilder(prefix).append('_'), sampleWhiteList, '_', index), "") ?: "")
        }
        model.sampleWhiteList = sampleWhiteListItems
        model.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", model.sampleRate) ?: 0
        model.initMonitorDelay = CacheHelper.decodeLong("$prefix$initMonitorDelay", model.initMonitorDelay) ?: 0L

        // This list keeps its own count, independent of sampleWhiteList, so the two lists may have
        // different lengths.
        val enableDeviceLevelSize = CacheCountReader.readCount(StringBuilder(prefix), enableDeviceLevel, CacheHelper, 0)
        val enableDeviceLevelItems = mutableListOf<Int>()
        for (index in 0 until (enableDeviceLevelSize ?: 0)) {
            enableDeviceLevelItems.add(CacheHelper.decodeInt(IndexedKeyBuilder.build(StringBuilder(prefix).append('_'), enableDeviceLevel, '_', index), 0) ?: 0)
        }
        model.enableDeviceLevel = enableDeviceLevelItems
        model.enable32Bit = CacheHelper.decodeBoolean("$prefix$enable32Bit", model.enable32Bit) ?: false
        // Nested caches get the prefix, an underscore and the field's key; with an empty prefix
        // the device-stat keys begin with "_PowerMonitor_deviceStatMonitor".
        model.deviceStatMonitor = DeviceStatMonitorCache.load("${prefix}_$deviceStatMonitor")
        model.metric = PowerMetricCache.load("${prefix}_$metric")
        model.cpuMonitor = CpuMonitorCache.load("${prefix}_$cpuMonitor")
        model.sysServiceMonitor = SysServiceMonitorCache.load("${prefix}_$sysServiceMonitor")
        model.extraSampleRate = CacheHelper.decodeInt("$prefix$extraSampleRate", model.extraSampleRate) ?: 0
        model.extraMaxSize = CacheHelper.decodeInt("$prefix$extraMaxSize", model.extraMaxSize) ?: 0

        return model
    }

    fun save(model: CcmsApmConfig.PowerMonitor, prefix: String = "") {
        // The count is written even for a null list, as 0, so a later load yields an empty list
        // rather than reading a stale length.
        CacheHelper.encode("$prefix$sampleWhiteList", model.sampleWhiteList?.size ?: 0)
        model.sampleWhiteList?.forEachIndexed { index, s ->
            CacheHelper.encode(IndexedKeyBuilder.build(StringBuilder(prefix).append('_'), sampleWhiteList, '_', index), s)
        }
        CacheHelper.encode("$prefix$sampleRate", model.sampleRate)
        CacheHelper.encode("$prefix$initMonitorDelay", model.initMonitorDelay)

        CacheHelper.encode("$prefix$enableDeviceLevel", model.enableDeviceLevel?.size ?: 0)
        model.enableDeviceLevel?.forEachIndexed { index, i ->
            CacheHelper.encode(IndexedKeyBuilder.build(StringBuilder(prefix).append('_'), enableDeviceLevel, '_', index), i)
        }

        CacheHelper.encode("$prefix$enable32Bit", model.enable32Bit)
        // These prefixes must match the ones load passes, or the nested monitors would be read
        // from different keys than they were written to.
        DeviceStatMonitorCache.save(model.deviceStatMonitor, "${prefix}_$deviceStatMonitor")
        PowerMetricCache.save(model.metric, "${prefix}_$metric")
        CpuMonitorCache.save(model.cpuMonitor, "${prefix}_$cpuMonitor")
        SysServiceMonitorCache.save(model.sysServiceMonitor, "${prefix}_$sysServiceMonitor")

        CacheHelper.encode("$prefix$extraSampleRate", model.extraSampleRate)
        CacheHelper.encode("$prefix$extraMaxSize", model.extraMaxSize)
    }

    /**
     * Each constant is the key suffix for one field and is used by both load and save, including
     * as the base for list counts and nested prefixes.
     */
    val sampleWhiteList = "PowerMonitor_sampleWhiteList"
    val sampleRate = "PowerMonitor_sampleRate"
    val initMonitorDelay = "PowerMonitor_initMonitorDelay"
    val enableDeviceLevel = "PowerMonitor_enableDeviceLevel"
    val enable32Bit = "PowerMonitor_enable32Bit"
    val deviceStatMonitor = "PowerMonitor_deviceStatMonitor"
    val metric = "PowerMonitor_metric"
    val cpuMonitor = "PowerMonitor_cpuMonitor"
    val sysServiceMonitor = "PowerMonitor_sysServiceMonitor"
    val extraSampleRate = "PowerMonitor_extraSampleRate"
    val extraMaxSize = "PowerMonitor_extraMaxSize"
}
