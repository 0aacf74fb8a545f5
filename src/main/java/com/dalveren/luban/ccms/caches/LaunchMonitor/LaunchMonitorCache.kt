/*
 * Stores a LaunchMonitor configuration as flat CacheHelper entries and rebuilds it. save writes
 * each scalar and a counted whitelist, and load reads the same keys back, so both calls need the
 * same prefix to find each other's entries.
 */
package com.dalveren.luban.ccms.caches.LaunchMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object LaunchMonitorCache {
    val sampleRate = "LaunchMonitor_sampleRate"
    val sampleWhiteList = "LaunchMonitor_sampleWhiteList"
    val launchingDuration = "LaunchMonitor_launchingDuration"
    val extraSampleRate = "LaunchMonitor_extraSampleRate"
    val extraMaxSize = "LaunchMonitor_extraMaxSize"

    // Lists are cached as a size entry under "<prefix><key>" plus one "<prefix>_<key>_<index>" entry per element.
    fun load(prefix: String = ""): CcmsApmConfig.LaunchMonitor {
        val config = CcmsApmConfig.LaunchMonitor()
        // A missing key keeps the value a fresh LaunchMonitor already holds, and a null result
        // from the helper becomes 0.
        config.sampleRate = CacheHelper.decodeInt("${prefix}$sampleRate", config.sampleRate) ?: 0
        config.sampleWhiteList = ArrayList<String>().apply {
            // The stored count bounds the loop, so a missing count gives an empty list and a
            // missing element gives an empty string.
            val count = CacheHelper.decodeInt("${prefix}$sampleWhiteList", 0) ?: 0
            for (i in 0 until count) {
                val key = "${prefix}_${sampleWhiteList}_$i"
                add(CacheHelper.decodeString(key, "") ?: "")
            }
        }
        config.launchingDuration =
            CacheHelper.decodeLong("${prefix}$launchingDuration", config.launchingDuration) ?: 0
        config.extraSampleRate =
            CacheHelper.decodeInt("${prefix}$extraSampleRate", config.extraSampleRate) ?: 0
        config.extraMaxSize =
            CacheHelper.decodeInt("${prefix}$extraMaxSize", config.extraMaxSize) ?: 0

        return config
    }

    fun save(launchMonitor: CcmsApmConfig.LaunchMonitor, prefix: String = "") {
        CacheHelper.encode("${prefix}$sampleRate", launchMonitor.sampleRate)
        // A null whitelist is saved as size 0, so load later returns an empty list, not null.
        CacheHelper.encode("${prefix}$sampleWhiteList", launchMonitor.sampleWhiteList?.size ?: 0)
        launchMonitor.sampleWhiteList?.let {
            it.forEachIndexed { index, subValue ->
                val key = "${prefix}_${sampleWhiteList}_$index"
                CacheHelper.encode(key, subValue)
            }
        }
        CacheHelper.encode("${prefix}$launchingDuration", launchMonitor.launchingDuration)
        CacheHelper.encode("${prefix}$extraSampleRate", launchMonitor.extraSampleRate)
        CacheHelper.encode("${prefix}$extraMaxSize", launchMonitor.extraMaxSize)
    }
}
