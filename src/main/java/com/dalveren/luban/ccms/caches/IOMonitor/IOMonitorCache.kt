/*
 * Saves and restores a CcmsApmConfig.IOMonitor through CacheHelper with the same key scheme as
 * HermesMemoryCache. Scalars go under prefix plus key. monitorPaths and sampleWhiteList are each
 * stored as a count under their own key, followed by one "_"-joined element key per index.
 */
package com.dalveren.luban.ccms.caches.IOMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object IOMonitorCache {
    val sampleRate = "IOMonitor_sampleRate"
    val monitorPaths = "IOMonitor_monitorPaths"
    val monitorExternalFolder = "IOMonitor_monitorExternalFolder"
    val sampleWhiteList = "IOMonitor_sampleWhiteList"
    val extraSampleRate = "IOMonitor_extraSampleRate"
    val extraMaxSize = "IOMonitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.IOMonitor {
        val config = CcmsApmConfig.IOMonitor()
        config.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", config.sampleRate) ?: 0
        // The count is read before the elements. A missing or negative count gives an empty path
        // list, and a null element is stored in the list as an empty string.
        val pathsSize = CacheHelper.decodeInt("$prefix$monitorPaths", 0) ?: 0
        val paths = mutableListOf<String>()
        for (i in 0 until pathsSize) {
            paths.add(CacheHelper.decodeString("${prefix}_${monitorPaths}_$i", "") ?: "")
        }
        config.monitorPaths = paths
        // A null decode result turns the flag off rather than keeping the IOMonitor default passed
        // in.
        config.monitorExternalFolder =
            CacheHelper.decodeBoolean("$prefix$monitorExternalFolder", config.monitorExternalFolder)
                ?: false
        val whitelistSize =
            CacheHelper.decodeInt("$prefix$sampleWhiteList", 0) ?: 0
        val whiteList = mutableListOf<String>()
        for (i in 0 until whitelistSize) {
            whiteList.add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$i", "") ?: "")
        }
        config.sampleWhiteList = whiteList
        config.extraSampleRate =
            CacheHelper.decodeInt("$prefix$extraSampleRate", config.extraSampleRate) ?: 0
        config.extraMaxSize =
            CacheHelper.decodeInt("$prefix$extraMaxSize", config.extraMaxSize) ?: 0
        return config
    }

    fun save(config: CcmsApmConfig.IOMonitor, prefix: String = "") {
        CacheHelper.encode("$prefix$sampleRate", config.sampleRate)
        // Each list stores its size before its elements so load knows how many indexed keys to
        // read; a null list is written as size 0 and loads back as an empty list.
        CacheHelper.encode("$prefix$monitorPaths", config.monitorPaths?.size ?: 0)
        config.monitorPaths?.forEachIndexed { index, path ->
            CacheHelper.encode("${prefix}_${monitorPaths}_$index", path)
        }
        CacheHelper.encode("$prefix$monitorExternalFolder", config.monitorExternalFolder)
        CacheHelper.encode("$prefix$sampleWhiteList", config.sampleWhiteList?.size ?: 0)
        config.sampleWhiteList?.forEachIndexed { index, entry ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", entry)
        }
        CacheHelper.encode("$prefix$extraSampleRate", config.extraSampleRate)
        CacheHelper.encode("$prefix$extraMaxSize", config.extraMaxSize)
    }
}
