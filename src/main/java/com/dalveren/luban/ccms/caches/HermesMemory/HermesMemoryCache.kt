/*
 * Saves a CcmsApmConfig.HermesMemory to CacheHelper storage and rebuilds it from there. Scalar
 * fields go under prefix plus key, and the white list is stored as a count followed by one string
 * key per index. load reads that count first, then that many element keys; load and save must get
 * the same prefix to share data.
 */
package com.dalveren.luban.ccms.caches.HermesMemory

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object HermesMemoryCache {
    /**
     * Each key is a suffix after the caller's prefix, so different prefixes hold separate copies
     * of the whole config.
     */
    val sampleRate = "HermesMemory_sampleRate"
    val sampleWhiteList = "HermesMemory_sampleWhiteList"
    val heapInfoSampleRate = "HermesMemory_heapInfoSampleRate"
    val dreHeapInfoSampleRate = "HermesMemory_dreHeapInfoSampleRate"
    val heapInfoInterval = "HermesMemory_heapInfoInterval"
    val forceHermesGCInterval = "HermesMemory_forceHermesGCInterval"
    val enableHermesGc = "HermesMemory_enableHermesGc"
    val enableDreHermesGc = "HermesMemory_enableDreHermesGc"
    val delayRunningTime = "HermesMemory_delayRunningTime"
    val extraSampleRate = "HermesMemory_extraSampleRate"
    val extraMaxSize = "HermesMemory_extraMaxSize"

    /**
     * Each field's value in a fresh HermesMemory is passed as the default to CacheHelper; a null
     * from any decode becomes zero or false, not that default.
     */
    fun load(prefix: String = ""): CcmsApmConfig.HermesMemory {
        val config = CcmsApmConfig.HermesMemory()
        config.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", config.sampleRate) ?: 0
        // This key holds only the element count; a stored negative count makes an empty range, so
        // the list is empty.
        val whitelistSize =
            CacheHelper.decodeInt("$prefix$sampleWhiteList", 0)
                ?: 0
        val list = mutableListOf<String>()
        for (i in 0 until whitelistSize) {
            // Element keys put an underscore between the prefix and the key, unlike scalar keys.
            // With prefix "a", the count is at "aHermesMemory_sampleWhiteList" and element 0 at
            // "a_HermesMemory_sampleWhiteList_0". A null element becomes an empty string, so the
            // length still matches the count.
            list.add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$i", "") ?: "")
        }
        config.sampleWhiteList = list
        config.heapInfoSampleRate =
            CacheHelper.decodeInt(
                "$prefix$heapInfoSampleRate",
                config.heapInfoSampleRate
            ) ?: 0
        config.dreHeapInfoSampleRate =
            CacheHelper.decodeInt(
                "$prefix$dreHeapInfoSampleRate",
                config.dreHeapInfoSampleRate
            ) ?: 0
        config.heapInfoInterval =
            CacheHelper.decodeLong("$prefix$heapInfoInterval", config.heapInfoInterval) ?: 0L
        config.forceHermesGCInterval =
            CacheHelper.decodeLong(
                "$prefix$forceHermesGCInterval",
                config.forceHermesGCInterval
            ) ?: 0L
        config.enableHermesGc =
            CacheHelper.decodeBoolean(
                "$prefix$enableHermesGc",
                config.enableHermesGc
            ) ?: false
        config.enableDreHermesGc =
            CacheHelper.decodeBoolean(
                "$prefix$enableDreHermesGc",
                config.enableDreHermesGc
            ) ?: false
        config.delayRunningTime =
            CacheHelper.decodeLong("$prefix$delayRunningTime", config.delayRunningTime) ?: 0L
        config.extraSampleRate =
            CacheHelper.decodeInt("$prefix$extraSampleRate", config.extraSampleRate) ?: 0
        config.extraMaxSize =
            CacheHelper.decodeInt("$prefix$extraMaxSize", config.extraMaxSize) ?: 0
        return config
    }

    fun save(hermesMemory: CcmsApmConfig.HermesMemory, prefix: String = "") {
        CacheHelper.encode("$prefix$sampleRate", hermesMemory.sampleRate)
        // A null list is written as count 0 and loads back empty. Element keys from an earlier,
        // longer list are left in place, but load reads only up to the new count.
        CacheHelper.encode("$prefix$sampleWhiteList", hermesMemory.sampleWhiteList?.size ?: 0)
        hermesMemory.sampleWhiteList?.forEachIndexed { index, s ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", s)
        }
        CacheHelper.encode("$prefix$heapInfoSampleRate", hermesMemory.heapInfoSampleRate)
        CacheHelper.encode("$prefix$dreHeapInfoSampleRate", hermesMemory.dreHeapInfoSampleRate)
        CacheHelper.encode("$prefix$heapInfoInterval", hermesMemory.heapInfoInterval)
        CacheHelper.encode("$prefix$forceHermesGCInterval", hermesMemory.forceHermesGCInterval)
        CacheHelper.encode("$prefix$enableHermesGc", hermesMemory.enableHermesGc)
        CacheHelper.encode("$prefix$enableDreHermesGc", hermesMemory.enableDreHermesGc)
        CacheHelper.encode("$prefix$delayRunningTime", hermesMemory.delayRunningTime)
        CacheHelper.encode("$prefix$extraSampleRate", hermesMemory.extraSampleRate)
        CacheHelper.encode("$prefix$extraMaxSize", hermesMemory.extraMaxSize)
    }
}
