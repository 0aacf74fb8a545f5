/*
 * Persists and restores NetworkMonitor settings through CacheHelper, flattening its two
 * collections into a count under the prefixed base key plus one entry per index. Item keys add an
 * underscore after the prefix, and load reads exactly the saved count, so save and load must keep
 * building identical keys.
 */
package com.dalveren.luban.ccms.caches.NetworkMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig.NetworkMonitor

object NetworkMonitorCache {

    val sampleRate = "NetworkMonitor_sampleRate"
    val crucialSampleRate = "NetworkMonitor_crucialSampleRate"
    val sampleWhiteList = "NetworkMonitor_sampleWhiteList"
    val urlWhiteList = "NetworkMonitor_urlWhiteList"
    val extraSampleRate = "NetworkMonitor_extraSampleRate"
    val extraMaxSize = "NetworkMonitor_extraMaxSize"

    fun load(prefix: String = ""): NetworkMonitor {
        val monitor = NetworkMonitor()
        monitor.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", monitor.sampleRate) ?: 0
        monitor.crucialSampleRate =
            CacheHelper.decodeInt("$prefix$crucialSampleRate", monitor.crucialSampleRate) ?: 0

        // Collections are stored as a count under the base key plus one entry per index.
        val sampleWhiteListTemp = mutableListOf<String>()
        // With a saved count of 2, indexes 0 and 1 are read; a missing count gives an empty list,
        // and a missing item becomes an empty string.
        val sampleWhiteCount = CacheHelper.decodeInt("$prefix$sampleWhiteList", 0) ?: 0
        for (index in 0 until sampleWhiteCount) {
            val itemKey = "${prefix}_${sampleWhiteList}_${index}"
            sampleWhiteListTemp.add(CacheHelper.decodeString(itemKey, "") ?: "")
        }
        monitor.sampleWhiteList = sampleWhiteListTemp

        val urlWhiteCount = CacheHelper.decodeInt("$prefix$urlWhiteList", 0) ?: 0
        for (index in 0 until urlWhiteCount) {
            // Key and value share one index, so each pair is rebuilt from the two entries written
            // for it.
            val key = CacheHelper.decodeString("${prefix}_${urlWhiteList}_key${index}", "") ?: ""
            val value = CacheHelper.decodeInt("${prefix}_${urlWhiteList}_value${index}", 0) ?: 0
            monitor.urlWhiteList += Pair(key, value)
        }

        monitor.extraSampleRate =
            CacheHelper.decodeInt("$prefix$extraSampleRate", monitor.extraSampleRate) ?: 0
        monitor.extraMaxSize = CacheHelper.decodeInt("$prefix$extraMaxSize", monitor.extraMaxSize) ?: 0

        return monitor
    }

    fun save(networkMonitor: NetworkMonitor, prefix: String = "") {
        CacheHelper.encode("$prefix$sampleRate", networkMonitor.sampleRate)
        CacheHelper.encode("$prefix$crucialSampleRate", networkMonitor.crucialSampleRate)
        // A null list saves a count of 0 and no items, so load restores it as an empty list.
        CacheHelper.encode("$prefix$sampleWhiteList", networkMonitor.sampleWhiteList?.size ?: 0)
        networkMonitor.sampleWhiteList?.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_${index}", value)
        }
        CacheHelper.encode("$prefix$urlWhiteList", networkMonitor.urlWhiteList?.size ?: 0)
        // Indexes follow the map's iteration order; entries left from an earlier, longer save stay
        // stored, but load stops at the new count.
        networkMonitor.urlWhiteList?.entries?.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${urlWhiteList}_key${index}", value.key)
            CacheHelper.encode("${prefix}_${urlWhiteList}_value${index}", value.value)
        }
        CacheHelper.encode("$prefix$extraSampleRate", networkMonitor.extraSampleRate)
        CacheHelper.encode("$prefix$extraMaxSize", networkMonitor.extraMaxSize)
    }
}
