/*
 * Stores a LiteWindow configuration as flat CacheHelper entries and rebuilds it from them. save
 * writes scalars directly and each of the five lists as a size entry followed by indexed element
 * entries. load reads the same keys back into a new LiteWindow, so both calls must use the same
 * prefix. Distinct prefixes keep separate configurations apart in one cache.
 */
package com.dalveren.luban.ccms.caches.LiteWindow

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object LiteWindowCache {
    /**
     * Base key names. Each stored key is one of these with the caller's prefix in front, and list
     * elements add an index suffix.
     */
    val sampleRate = "LiteWindow_sampleRate"
    val sampleWhiteList = "LiteWindow_sampleWhiteList"
    val enable = "LiteWindow_enable"
    val osVersions = "LiteWindow_osVersions"
    val brandBlackList = "LiteWindow_brandBlackList"
    val modelBlackList = "LiteWindow_modelBlackList"
    val delayShow = "LiteWindow_delayShow"
    val alive = "LiteWindow_alive"
    val interval = "LiteWindow_interval"
    val maxShowTimes = "LiteWindow_maxShowTimes"
    val maxClickTimes = "LiteWindow_maxClickTimes"
    val onRestart = "LiteWindow_onRestart"

    val pageIds = "LiteWindow_pageIds"
    val extraSampleRate = "LiteWindow_extraSampleRate"
    val extraMaxSize = "LiteWindow_extraMaxSize"

    // Lists are cached as a size entry under "<prefix><key>" plus one "<prefix>_<key>_<index>" entry per element.
    fun load(prefix: String = ""): CcmsApmConfig.LiteWindow {
        val config = CcmsApmConfig.LiteWindow()
        // Each scalar read falls back to the default a fresh LiteWindow holds. If the helper
        // returns null, numbers become 0 and flags become false.
        config.sampleRate = CacheHelper.decodeInt("${prefix}$sampleRate", config.sampleRate) ?: 0
        config.sampleWhiteList = ArrayList<String>().apply {
            val count = CacheHelper.decodeInt("${prefix}$sampleWhiteList", 0) ?: 0
            for (i in 0 until count) {
                val key = "${prefix}_${sampleWhiteList}_$i"
                add(CacheHelper.decodeString(key, "") ?: "")
            }
        }
        config.enable = CacheHelper.decodeBoolean("${prefix}$enable", config.enable) ?: false
        // Integer lists follow the same counted layout as string lists, but a missing element
        // becomes 0. For example, with prefix "p" and a stored count of 2, the keys
        // p_LiteWindow_osVersions_0 and p_LiteWindow_osVersions_1 are read.
        config.osVersions = ArrayList<Int>().apply {
            val count = CacheHelper.decodeInt("${prefix}$osVersions", 0) ?: 0
            for (i in 0 until count) {
                val key = "${prefix}_${osVersions}_$i"
                add(CacheHelper.decodeInt(key, 0) ?: 0)
            }
        }
        config.brandBlackList = ArrayList<String>().apply {
            val count = CacheHelper.decodeInt("${prefix}$brandBlackList", 0) ?: 0
            for (i in 0 until count) {
                val key = "${prefix}_${brandBlackList}_$i"
                add(CacheHelper.decodeString(key, "") ?: "")
            }
        }
        config.modelBlackList = ArrayList<String>().apply {
            val count = CacheHelper.decodeInt("${prefix}$modelBlackList", 0) ?: 0
            for (i in 0 until count) {
                val key = "${prefix}_${modelBlackList}_$i"
                add(CacheHelper.decodeString(key, "") ?: "")
            }
        }
        // The three timing values are read as longs, and the two show and click limits are read as
        // ints. Each type must match the one save wrote.
        config.delayShow = CacheHelper.decodeLong("${prefix}$delayShow", config.delayShow) ?: 0
        config.alive = CacheHelper.decodeLong("${prefix}$alive", config.alive) ?: 0
        config.interval = CacheHelper.decodeLong("${prefix}$interval", config.interval) ?: 0
        config.maxShowTimes = CacheHelper.decodeInt("${prefix}$maxShowTimes", config.maxShowTimes) ?: 0
        config.maxClickTimes = CacheHelper.decodeInt("${prefix}$maxClickTimes", config.maxClickTimes) ?: 0
        config.onRestart = CacheHelper.decodeBoolean("${prefix}$onRestart", config.onRestart) ?: false
        // Every list returned by load is a new ArrayList and is never null. When no count is
        // stored, the list is empty.
        config.pageIds = ArrayList<String>().apply {
            val count = CacheHelper.decodeInt("${prefix}$pageIds", 0) ?: 0
            for (i in 0 until count) {
                val key = "${prefix}_${pageIds}_$i"
                add(CacheHelper.decodeString(key, "") ?: "")
            }
        }
        config.extraSampleRate =
            CacheHelper.decodeInt("${prefix}$extraSampleRate", config.extraSampleRate) ?: 0
        config.extraMaxSize =
            CacheHelper.decodeInt("${prefix}$extraMaxSize", config.extraMaxSize) ?: 0
        return config
    }

    fun save(liteWindow: CcmsApmConfig.LiteWindow, prefix: String = "") {
        CacheHelper.encode("${prefix}$sampleRate", liteWindow.sampleRate)
        // A null list is saved as size 0 and no elements are written. After a round trip through
        // the cache, null comes back as an empty list.
        CacheHelper.encode("${prefix}$sampleWhiteList", liteWindow.sampleWhiteList?.size ?: 0)
        liteWindow.sampleWhiteList?.let {
            it.forEachIndexed { index, subValue ->
                val key = "${prefix}_${sampleWhiteList}_$index"
                CacheHelper.encode(key, subValue)
            }
        }
        CacheHelper.encode("${prefix}$enable", liteWindow.enable)
        // The size is written before the elements, but load only relies on both being present. If
        // the count is missing, load ignores any element entries that were stored.
        CacheHelper.encode("${prefix}$osVersions", liteWindow.osVersions?.size ?: 0)
        liteWindow.osVersions?.let {
            it.forEachIndexed { index, i ->
                val key = "${prefix}_${osVersions}_$index"
                CacheHelper.encode(key, i)
            }
        }
        CacheHelper.encode("${prefix}$brandBlackList", liteWindow.brandBlackList?.size ?: 0)
        liteWindow.brandBlackList?.let {
            it.forEachIndexed { index, s ->
                val key = "${prefix}_${brandBlackList}_$index"
                CacheHelper.encode(key, s)
            }
        }
        CacheHelper.encode("${prefix}$modelBlackList", liteWindow.modelBlackList?.size ?: 0)
        liteWindow.modelBlackList?.let {
            it.forEachIndexed { index, s ->
                val key = "${prefix}_${modelBlackList}_$index"
                CacheHelper.encode(key, s)
            }
        }
        CacheHelper.encode("${prefix}$delayShow", liteWindow.delayShow)
        CacheHelper.encode("${prefix}$alive", liteWindow.alive)
        CacheHelper.encode("${prefix}$interval", liteWindow.interval)
        CacheHelper.encode("${prefix}$maxShowTimes", liteWindow.maxShowTimes)
        CacheHelper.encode("${prefix}$maxClickTimes", liteWindow.maxClickTimes)
        CacheHelper.encode("${prefix}$onRestart", liteWindow.onRestart)

        // When a list is saved shorter than before, the extra element entries from the earlier
        // save stay in the cache. They lie past the new count, so load never reads them.
        CacheHelper.encode("${prefix}$pageIds", liteWindow.pageIds?.size ?: 0)
        liteWindow.pageIds?.let {
            it.forEachIndexed { index, s ->
                val key = "${prefix}_${pageIds}_$index"
                CacheHelper.encode(key, s)
            }
        }
        // These last two writes mirror the final reads in load. A field added to one method needs
        // a matching key in the other.
        CacheHelper.encode("${prefix}$extraSampleRate", liteWindow.extraSampleRate)
        CacheHelper.encode("${prefix}$extraMaxSize", liteWindow.extraMaxSize)
    }
}
