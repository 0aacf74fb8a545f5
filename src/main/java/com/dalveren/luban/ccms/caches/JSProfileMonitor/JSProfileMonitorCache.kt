/*
 * Writes a JSProfileMonitor config into CacheHelper's key-value store and reads it back, one key
 * per field, each key optionally preceded by a prefix. load starts from a fresh JSProfileMonitor
 * and overwrites each field from the store. The white list is kept as a count key plus one key per
 * element, and load reads the count to decide how many elements to fetch. maxStackCount and
 * interval go through the Long decode and encode calls, and the other numeric fields use Int.
 */
package com.dalveren.luban.ccms.caches.JSProfileMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object JSProfileMonitorCache {
    val sampleRate = "JSProfileMonitor_sampleRate"
    val blockSampleRate = "JSProfileMonitor_blockSampleRate"
    val sampleWhiteList = "JSProfileMonitor_sampleWhiteList"
    val maxStackLength = "JSProfileMonitor_maxStackLength"
    val maxStackCount = "JSProfileMonitor_maxStackCount"
    val interval = "JSProfileMonitor_interval"
    val extraSampleRate = "JSProfileMonitor_extraSampleRate"
    val extraMaxSize = "JSProfileMonitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.JSProfileMonitor {
        val jsProfileMonitor = CcmsApmConfig.JSProfileMonitor()

        // When a key is absent, the fresh instance's own field value is passed as the default; a
        // null result from decodeInt becomes 0.
        jsProfileMonitor.sampleRate = CacheHelper.decodeInt(prefix + sampleRate, jsProfileMonitor.sampleRate) ?: 0
        jsProfileMonitor.blockSampleRate = CacheHelper.decodeInt(prefix + blockSampleRate, jsProfileMonitor.blockSampleRate) ?: 0
        jsProfileMonitor.sampleWhiteList = ArrayList<String>().apply {
            val size = CacheHelper.decodeInt(prefix + sampleWhiteList, 0) ?: 0
            for (ix in 0 until size) {
                // With prefix "p", element 2 is read from "p_JSProfileMonitor_sampleWhiteList_2",
                // while the count key has no underscore after the prefix; save uses the same
                // patterns, so the two stay in step.
                this.add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$ix", "") ?: "")
            }
        }
        jsProfileMonitor.maxStackLength = CacheHelper.decodeInt(prefix + maxStackLength, jsProfileMonitor.maxStackLength) ?: 0
        // maxStackCount is a Long, so it uses decodeLong and falls back to 0L on null.
        jsProfileMonitor.maxStackCount = CacheHelper.decodeLong(prefix + maxStackCount, jsProfileMonitor.maxStackCount) ?: 0L
        jsProfileMonitor.interval = CacheHelper.decodeLong(prefix + interval, jsProfileMonitor.interval) ?: 0L
        jsProfileMonitor.extraSampleRate = CacheHelper.decodeInt(prefix + extraSampleRate, jsProfileMonitor.extraSampleRate) ?: 0
        jsProfileMonitor.extraMaxSize = CacheHelper.decodeInt(prefix + extraMaxSize, jsProfileMonitor.extraMaxSize) ?: 0
        return jsProfileMonitor
    }

    fun save(jSProfileMonitor: CcmsApmConfig.JSProfileMonitor, prefix: String = "") {
        CacheHelper.encode(prefix + sampleRate, jSProfileMonitor.sampleRate)
        CacheHelper.encode(prefix + blockSampleRate, jSProfileMonitor.blockSampleRate)
        // A null list stores a count of 0. Element keys from an earlier, longer list are not
        // removed, but load reads only up to the stored count.
        CacheHelper.encode(prefix + sampleWhiteList, jSProfileMonitor.sampleWhiteList?.size ?: 0)
        jSProfileMonitor.sampleWhiteList?.forEachIndexed { index, v ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", v)
        }
        CacheHelper.encode(prefix + maxStackLength, jSProfileMonitor.maxStackLength)
        CacheHelper.encode(prefix + maxStackCount, jSProfileMonitor.maxStackCount)
        CacheHelper.encode(prefix + interval, jSProfileMonitor.interval)
        CacheHelper.encode(prefix + extraSampleRate, jSProfileMonitor.extraSampleRate)
        CacheHelper.encode(prefix + extraMaxSize, jSProfileMonitor.extraMaxSize)
    }
}
