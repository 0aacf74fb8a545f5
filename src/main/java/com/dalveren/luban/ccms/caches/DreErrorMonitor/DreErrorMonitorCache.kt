/*
 * Stores a CcmsApmConfig.DreErrorMonitor in the cache behind CacheHelper and reads it back. It
 * uses the same key layout as the other monitor cache in this package: scalar fields go under
 * prefix plus key, and the white list is a stored count with indexed entries. load depends on the
 * count written by save to know how many entries to fetch.
 */
package com.dalveren.luban.ccms.caches.DreErrorMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object DreErrorMonitorCache {
    val sampleRate: String = "DreErrorMonitor_sampleRate"
    val attributeSampleRate: String = "DreErrorMonitor_attributeSampleRate"
    val sampleWhiteList: String = "DreErrorMonitor_sampleWhiteList"
    val recordNativeThreads: String = "DreErrorMonitor_recordNativeThreads"
    val extraSampleRate: String = "DreErrorMonitor_extraSampleRate"
    val extraMaxSize: String = "DreErrorMonitor_extraMaxSize"

    /**
     * prefix defaults to empty, giving bare keys such as DreErrorMonitor_sampleRate; the same
     * prefix must be passed to load.
     */
    fun save(dreErrorMonitor: CcmsApmConfig.DreErrorMonitor, prefix: String = "") {
        CacheHelper.encode("$prefix$sampleRate", dreErrorMonitor.sampleRate)
        CacheHelper.encode("$prefix$attributeSampleRate", dreErrorMonitor.attributeSampleRate)
        // Each entry is stored under "<prefix>_<key>_<index>", next to the stored count
        dreErrorMonitor.sampleWhiteList?.let { whiteList ->
            CacheHelper.encode("$prefix$sampleWhiteList", whiteList.size)
            whiteList.forEachIndexed { index, s ->
                CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", s)
            }
        } ?: CacheHelper.encode("$prefix$sampleWhiteList", 0)
        CacheHelper.encode("$prefix$recordNativeThreads", dreErrorMonitor.recordNativeThreads)
        CacheHelper.encode("$prefix$extraSampleRate", dreErrorMonitor.extraSampleRate)
        CacheHelper.encode("$prefix$extraMaxSize", dreErrorMonitor.extraMaxSize)
    }

    fun load(prefix: String = ""): CcmsApmConfig.DreErrorMonitor {
        val default = CcmsApmConfig.DreErrorMonitor()
        default.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", default.sampleRate) ?: 0
        default.attributeSampleRate = CacheHelper.decodeInt("$prefix$attributeSampleRate", default.attributeSampleRate) ?: 0
        val sampleWhiteListTmp = arrayListOf<String>()
        // With a stored count of 2, entries at indices 0 and 1 are read; a count of 0 or a null
        // result leaves the list empty.
        val listSize: Int = CacheHelper.decodeInt("$prefix$sampleWhiteList", 0) ?: 0
        for (i in 0 until listSize) {
            // An entry that decodes to null is kept as an empty string, so the list length always
            // matches the count.
            sampleWhiteListTmp.add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$i", "") ?: "")
        }
        default.sampleWhiteList = sampleWhiteListTmp
        default.recordNativeThreads = CacheHelper.decodeBoolean("$prefix$recordNativeThreads", default.recordNativeThreads) ?: false
        default.extraSampleRate = CacheHelper.decodeInt("$prefix$extraSampleRate", default.extraSampleRate) ?: 0
        default.extraMaxSize = CacheHelper.decodeInt("$prefix$extraMaxSize", default.extraMaxSize) ?: 0
        return default
    }
}
