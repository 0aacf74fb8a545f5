/*
 * Saves the block monitoring settings of a CcmsApmConfig.BlockMonitor through CacheHelper and
 * reads them back, using the optional prefix plus a fixed field name as each key. save and load
 * must agree on both the keys and the value types. Sample rates and sizes are stored as Int and
 * the two lag thresholds as Long. The white list is flattened into a count and indexed string
 * entries. load starts from a fresh default config and passes each field's current value to the
 * decoder as its fallback.
 */
package com.dalveren.luban.ccms.caches.BlockMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object BlockMonitorCache {

    val sampleRate = "BlockMonitor_sampleRate"
    val attributeSampleRate = "BlockMonitor_attributeSampleRate"
    val inputSampleRate = "BlockMonitor_inputSampleRate"
    val uiLagThreshold = "BlockMonitor_uiLagThreshold"
    val uiLagStackThreshold = "BlockMonitor_uiLagStackThreshold"
    val sampleWhiteList = "BlockMonitor_sampleWhiteList"
    val extraSampleRate = "BlockMonitor_extraSampleRate"
    val extraMaxSize = "BlockMonitor_extraMaxSize"
    fun load(prefix: String = ""): CcmsApmConfig.BlockMonitor {
        val defConfig = CcmsApmConfig.BlockMonitor()
        // If the decoder returns null, the field becomes 0 rather than the default that was passed
        // in.
        defConfig.sampleRate =
            CacheHelper.decodeInt(prefix + sampleRate, defConfig.sampleRate) ?: 0
        defConfig.attributeSampleRate =
            CacheHelper.decodeInt(
                prefix + attributeSampleRate,
                defConfig.attributeSampleRate
            ) ?: 0
        defConfig.inputSampleRate =
            CacheHelper.decodeInt(
                prefix + inputSampleRate,
                defConfig.inputSampleRate
            ) ?: 0

        // The thresholds go through decodeLong, and a null becomes 0L. This must stay in step with
        // save, which encodes these fields as Long values.
        defConfig.uiLagThreshold =
            CacheHelper.decodeLong(
                prefix + uiLagThreshold,
                defConfig.uiLagThreshold
            ) ?: 0L
        defConfig.uiLagStackThreshold =
            CacheHelper.decodeLong(
                prefix + uiLagStackThreshold,
                defConfig.uiLagStackThreshold
            ) ?: 0L

        // The list is stored as its size under the base key plus one entry per index
        val list = ArrayList<String>()
        // The count key has no underscore after the prefix, but entry keys do. With prefix "p",
        // the count is at "pBlockMonitor_sampleWhiteList" and entry 1 at
        // "p_BlockMonitor_sampleWhiteList_1".
        val count: Int =
            CacheHelper.decodeInt(prefix + sampleWhiteList, 0) ?: 0
        // A non-positive count yields an empty list. A missing entry becomes an empty string, so
        // the list keeps the stored length.
        for (i in 0 until count) {
            val value = CacheHelper.decodeString(
                "${prefix}_${sampleWhiteList}_$i", ""
            ) ?: ""
            list.add(value)
        }
        defConfig.sampleWhiteList = list

        defConfig.extraSampleRate = CacheHelper.decodeInt(
            prefix + extraSampleRate,
            defConfig.extraSampleRate
        ) ?: 0
        defConfig.extraMaxSize = CacheHelper.decodeInt(
            prefix + extraMaxSize,
            defConfig.extraMaxSize
        ) ?: 0
        return defConfig
    }

    fun save(blockMonitor: CcmsApmConfig.BlockMonitor, prefix: String = "") {
        CacheHelper.encode(
            prefix + sampleRate,
            blockMonitor.sampleRate
        )
        CacheHelper.encode(
            prefix + attributeSampleRate,
            blockMonitor.attributeSampleRate
        )
        CacheHelper.encode(
            prefix + inputSampleRate,
            blockMonitor.inputSampleRate
        )
        // Both threshold values are written here as Long, matching the decodeLong calls in load.
        CacheHelper.encode(
            prefix + uiLagThreshold,
            blockMonitor.uiLagThreshold
        )
        CacheHelper.encode(
            prefix + uiLagStackThreshold,
            blockMonitor.uiLagStackThreshold
        )
        // A null white list stores size 0 and no entries, so load rebuilds it as an empty list
        // instead of null.
        CacheHelper.encode(
            prefix + sampleWhiteList,
            blockMonitor.sampleWhiteList?.size ?: 0
        )
        // Entry keys follow the underscore-separated form that load expects. Any stale entries
        // beyond the new count are never read back.
        blockMonitor.sampleWhiteList?.forEachIndexed { index, value ->
            CacheHelper.encode(
                "${prefix}_${sampleWhiteList}_$index", value
            )
        }
        CacheHelper.encode(
            prefix + extraSampleRate,
            blockMonitor.extraSampleRate
        )
        CacheHelper.encode(
            prefix + extraMaxSize,
            blockMonitor.extraMaxSize
        )
    }
}
