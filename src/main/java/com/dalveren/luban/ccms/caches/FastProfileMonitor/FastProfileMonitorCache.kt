/*
 * Stores one profiling-monitor config in a key-value store and rebuilds it, one key per field,
 * each key being the caller's prefix followed by a fixed name. load builds a default config and
 * replaces each field with the stored value, and save writes each field under the same key, so the
 * two must agree on every key and on its type (Int, Long or Boolean) for values to round-trip. The
 * whitelist is kept as a count key plus one string key per index, which both methods build the
 * same way, with an underscore between the prefix and the name. Calls for different prefixes use
 * disjoint keys, apart from the whitelist item keys of an empty prefix.
 */
package com.dalveren.luban.ccms.caches.FastProfileMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * FastProfileMonitor config cache
 * KV schema (prefixed):
 * - {prefix}FastProfileMonitor_sampleRate -> Int
 * - {prefix}FastProfileMonitor_anrSampleRate -> Int
 * - {prefix}FastProfileMonitor_blockSampleRate -> Int
 * - {prefix}FastProfileMonitor_fpsNormalSampleRate -> Int
 * - {prefix}FastProfileMonitor_fpsScrollSampleRate -> Int
 * - {prefix}FastProfileMonitor_sampleWhiteList -> count + {prefix}_FastProfileMonitor_sampleWhiteList_{i} -> String
 * - {prefix}FastProfileMonitor_maxStackCount -> Long
 * - {prefix}FastProfileMonitor_interval -> Long
 * - {prefix}FastProfileMonitor_enableBlockingGc -> Boolean
 * - {prefix}FastProfileMonitor_blockingMaxCount -> Long
 * - {prefix}FastProfileMonitor_blockingThreshold -> Long
 * - {prefix}FastProfileMonitor_enableCpuInfo -> Boolean
 * - {prefix}FastProfileMonitor_cpuMaxCount -> Long
 * - {prefix}FastProfileMonitor_cpuThreshold -> Long
 * - {prefix}FastProfileMonitor_cpuDuration -> Long
 * - {prefix}FastProfileMonitor_extraSampleRate -> Int
 * - {prefix}FastProfileMonitor_extraMaxSize -> Int
 */
object FastProfileMonitorCache {

    /**
     * Key suffixes joined to the prefix without a separator; changing one makes load look under a
     * key that earlier saves never wrote, so that field comes back as its default.
     */
    val sampleRate = "FastProfileMonitor_sampleRate"
    val anrSampleRate =
        "FastProfileMonitor_anrSampleRate"
    val blockSampleRate =
        "FastProfileMonitor_blockSampleRate"
    val fpsNormalSampleRate =
        "FastProfileMonitor_fpsNormalSampleRate"
    val fpsScrollSampleRate =
        "FastProfileMonitor_fpsScrollSampleRate"
    val sampleWhiteList =
        "FastProfileMonitor_sampleWhiteList"
    val maxStackCount = "FastProfileMonitor_maxStackCount"
    val interval = "FastProfileMonitor_interval"
    val enableBlockingGc =
        "FastProfileMonitor_enableBlockingGc"
    val blockingMaxCount =
        "FastProfileMonitor_blockingMaxCount"
    val blockingThreshold =
        "FastProfileMonitor_blockingThreshold"
    val enableCpuInfo =
        "FastProfileMonitor_enableCpuInfo"
    val cpuMaxCount =
        "FastProfileMonitor_cpuMaxCount"
    val cpuThreshold =
        "FastProfileMonitor_cpuThreshold"
    val cpuDuration =
        "FastProfileMonitor_cpuDuration"
    val extraSampleRate =
        "FastProfileMonitor_extraSampleRate"
    val extraMaxSize = "FastProfileMonitor_extraMaxSize"

    /**
     * Load FastProfileMonitor config from kv
     * @param prefix the prefix
     * @return config object
     */
    fun load(prefix: String = ""): CcmsApmConfig.FastProfileMonitor {
        // The freshly constructed object supplies every fallback value below, so a key that was
        // never saved keeps whatever default this constructor assigns.
        val config = CcmsApmConfig.FastProfileMonitor()

        // Each read passes the current field as the default, and zero replaces a null result from
        // the helper.
        config.sampleRate = CacheHelper.decodeInt(
            "$prefix$sampleRate", config.sampleRate
        ) ?: 0
        config.anrSampleRate = CacheHelper.decodeInt(
            "$prefix$anrSampleRate", config.anrSampleRate
        ) ?: 0
        config.blockSampleRate = CacheHelper.decodeInt(
            "$prefix$blockSampleRate", config.blockSampleRate
        ) ?: 0
        config.fpsNormalSampleRate = CacheHelper.decodeInt(
            "$prefix$fpsNormalSampleRate", config.fpsNormalSampleRate
        ) ?: 0
        config.fpsScrollSampleRate = CacheHelper.decodeInt(
            "$prefix$fpsScrollSampleRate", config.fpsScrollSampleRate
        ) ?: 0

        config.sampleWhiteList = mutableListOf<String>().apply {
            // The count is read under the plain prefixed key, and zero means no items are read at
            // all.
            val count = CacheHelper.decodeInt("$prefix$sampleWhiteList", 0) ?: 0
            for (i in 0 until count) {
                // The item key differs from the count key by the underscore after the prefix. With
                // prefix "a", item 2 is "a_FastProfileMonitor_sampleWhiteList_2", and with an
                // empty prefix it is "_FastProfileMonitor_sampleWhiteList_2". A null item is added
                // as an empty string, so the list length always equals the stored count.
                val key = "${prefix}_${sampleWhiteList}_$i"
                add(CacheHelper.decodeString(key, "") ?: "")
            }
        }

        // Long fields go through decodeLong, matching the Long written by save for the same key,
        // and fall back to 0L on a null result.
        config.maxStackCount = CacheHelper.decodeLong(
            "$prefix$maxStackCount", config.maxStackCount
        ) ?: 0L
        config.interval = CacheHelper.decodeLong(
            "$prefix$interval", config.interval
        ) ?: 0L
        // Boolean fields fall back to false when the helper returns null.
        config.enableBlockingGc = CacheHelper.decodeBoolean(
            "$prefix$enableBlockingGc", config.enableBlockingGc
        ) ?: false
        config.blockingMaxCount = CacheHelper.decodeLong(
            "$prefix$blockingMaxCount", config.blockingMaxCount
        ) ?: 0L
        config.blockingThreshold = CacheHelper.decodeLong(
            "$prefix$blockingThreshold", config.blockingThreshold
        ) ?: 0L
        config.enableCpuInfo = CacheHelper.decodeBoolean(
            "$prefix$enableCpuInfo", config.enableCpuInfo
        ) ?: false
        config.cpuMaxCount = CacheHelper.decodeLong(
            "$prefix$cpuMaxCount", config.cpuMaxCount
        ) ?: 0L
        config.cpuThreshold = CacheHelper.decodeLong(
            "$prefix$cpuThreshold", config.cpuThreshold
        ) ?: 0L
        config.cpuDuration = CacheHelper.decodeLong(
            "$prefix$cpuDuration", config.cpuDuration
        ) ?: 0L
        config.extraSampleRate = CacheHelper.decodeInt(
            "$prefix$extraSampleRate", config.extraSampleRate
        ) ?: 0
        config.extraMaxSize = CacheHelper.decodeInt(
            "$prefix$extraMaxSize", config.extraMaxSize
        ) ?: 0

        return config
    }

    /**
     * Save FastProfileMonitor config into kv
     * @param fastProfileMonitor information
     * @param prefix the prefix
     */
    fun save(fastProfileMonitor: CcmsApmConfig.FastProfileMonitor, prefix: String = "") {
        // Each call hands the field's value to encode, so the stored type follows the field's
        // declared type, which must match the decode call that load uses for that key.
        CacheHelper.encode("$prefix$sampleRate", fastProfileMonitor.sampleRate)
        CacheHelper.encode("$prefix$anrSampleRate", fastProfileMonitor.anrSampleRate)
        CacheHelper.encode("$prefix$blockSampleRate", fastProfileMonitor.blockSampleRate)
        CacheHelper.encode("$prefix$fpsNormalSampleRate", fastProfileMonitor.fpsNormalSampleRate)
        CacheHelper.encode("$prefix$fpsScrollSampleRate", fastProfileMonitor.fpsScrollSampleRate)

        // A null list is saved as count 0 with no item keys. Shrinking the list leaves the
        // higher-index item keys in storage, but load never reads past the stored count, so they
        // have no effect.
        CacheHelper.encode("$prefix$sampleWhiteList", fastProfileMonitor.sampleWhiteList?.size ?: 0)
        fastProfileMonitor.sampleWhiteList?.forEachIndexed { idx, v ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$idx", v)
        }

        CacheHelper.encode("$prefix$maxStackCount", fastProfileMonitor.maxStackCount)
        CacheHelper.encode("$prefix$interval", fastProfileMonitor.interval)
        CacheHelper.encode("$prefix$enableBlockingGc", fastProfileMonitor.enableBlockingGc)
        CacheHelper.encode("$prefix$blockingMaxCount", fastProfileMonitor.blockingMaxCount)
        CacheHelper.encode("$prefix$blockingThreshold", fastProfileMonitor.blockingThreshold)
        CacheHelper.encode("$prefix$enableCpuInfo", fastProfileMonitor.enableCpuInfo)
        CacheHelper.encode("$prefix$cpuMaxCount", fastProfileMonitor.cpuMaxCount)
        CacheHelper.encode("$prefix$cpuThreshold", fastProfileMonitor.cpuThreshold)
        CacheHelper.encode("$prefix$cpuDuration", fastProfileMonitor.cpuDuration)
        CacheHelper.encode("$prefix$extraSampleRate", fastProfileMonitor.extraSampleRate)
        // No value is deleted here; every key this object reads is overwritten, apart from the
        // surplus whitelist items.
        CacheHelper.encode("$prefix$extraMaxSize", fastProfileMonitor.extraMaxSize)
    }
}
