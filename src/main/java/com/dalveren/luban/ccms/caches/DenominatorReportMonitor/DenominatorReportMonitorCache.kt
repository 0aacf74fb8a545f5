/*
 * Stores a denominator-report sampling config as flat CacheHelper entries and reads it back into a
 * new DenominatorReportMonitor. save writes the sample rate, the whitelist count, each indexed
 * whitelist item and then the two extra values. load reads the same keys, so both calls must get
 * the same prefix.
 */
package com.dalveren.luban.ccms.caches.DenominatorReportMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object DenominatorReportMonitorCache {
    val sampleRate = "DenominatorReportMonitor_sampleRate"
    val sampleWhiteList = "DenominatorReportMonitor_sampleWhiteList"

    val extraSampleRate = "DenominatorReportMonitor_extraSampleRate"
    val extraMaxSize = "DenominatorReportMonitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.DenominatorReportMonitor {
        val cache = CcmsApmConfig.DenominatorReportMonitor()
        cache.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", cache.sampleRate) ?: 0
        cache.sampleWhiteList = mutableListOf<String>().apply {
            // The entry count is stored under the base key, each entry under an indexed key
            val count = CacheHelper.decodeInt("$prefix$sampleWhiteList", 0) ?: 0
            // Only as many entries as the stored count are read, so indexed keys left over from a
            // longer earlier list have no effect, and a missing entry becomes an empty string.
            for (i in 0 until count) {
                this.add(
                    CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$i", "") ?: ""
                )
            }
        }
        // As with sampleRate, absent keys keep the constructor defaults and null results become 0.
        cache.extraSampleRate = CacheHelper.decodeInt("$prefix$extraSampleRate", cache.extraSampleRate) ?: 0
        cache.extraMaxSize = CacheHelper.decodeInt("$prefix$extraMaxSize", cache.extraMaxSize) ?: 0

        return cache
    }

    fun save(denominatorReportMonitor: CcmsApmConfig.DenominatorReportMonitor, prefix: String = "") {
        CacheHelper.encode("$prefix$sampleRate", denominatorReportMonitor.sampleRate)
        CacheHelper.encode("$prefix$sampleWhiteList", denominatorReportMonitor.sampleWhiteList?.size ?: 0)
        denominatorReportMonitor.sampleWhiteList?.forEachIndexed { i, item ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$i", item)
        }
        CacheHelper.encode("$prefix$extraSampleRate", denominatorReportMonitor.extraSampleRate)
        CacheHelper.encode("$prefix$extraMaxSize", denominatorReportMonitor.extraMaxSize)
    }
}
