/*
 * Stores one monitor config in a key-value store and rebuilds it, one key per field, each key
 * being the caller's prefix followed by a fixed name. load starts from a freshly constructed
 * config and overwrites every field from storage, and save writes every field back under the same
 * keys, so calls with the same prefix round-trip the values. The whitelist is kept as a count plus
 * one string per index.
 */
package com.dalveren.luban.ccms.caches.DreNonFatalMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * DreNonFatalMonitor config cache
 * KV schema (prefixed):
 * - {prefix}DreNonFatalMonitor_sampleRate -> Int
 * - {prefix}DreNonFatalMonitor_attributeSampleRate -> Int
 * - {prefix}DreNonFatalMonitor_sampleWhiteList -> count + {prefix}_DreNonFatalMonitor_sampleWhiteList_{i} -> String
 * - {prefix}DreNonFatalMonitor_recordNativeThreads -> Boolean
 * - {prefix}DreNonFatalMonitor_extraSampleRate -> Int
 * - {prefix}DreNonFatalMonitor_extraMaxSize -> Int
 */
object DreNonFatalMonitorCache {

    /**
     * Key suffixes: the full key is the prefix followed directly by this name, with no separator,
     * so changing a string makes load look under a different key than earlier saves wrote.
     */
    val sampleRate = "DreNonFatalMonitor_sampleRate"
    val attributeSampleRate = "DreNonFatalMonitor_attributeSampleRate"
    val sampleWhiteList = "DreNonFatalMonitor_sampleWhiteList"
    val recordNativeThreads = "DreNonFatalMonitor_recordNativeThreads"
    val extraSampleRate = "DreNonFatalMonitor_extraSampleRate"
    val extraMaxSize = "DreNonFatalMonitor_extraMaxSize"

    /**
     * Load DreNonFatalMonitor config from kv
     * @param prefix the prefix
     * @return config object
     */
    fun load(prefix: String = ""): CcmsApmConfig.DreNonFatalMonitor {
        val config = CcmsApmConfig.DreNonFatalMonitor()
        // The freshly constructed field value is passed as the fallback, and zero replaces a null
        // result from the helper.
        config.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", config.sampleRate) ?: 0
        config.attributeSampleRate = CacheHelper.decodeInt("$prefix$attributeSampleRate", config.attributeSampleRate) ?: 0

        config.sampleWhiteList = mutableListOf<String>().apply {
            // With prefix "p", the count is read from "pDreNonFatalMonitor_sampleWhiteList" and
            // item 0 from "p_DreNonFatalMonitor_sampleWhiteList_0". A count of zero or below
            // yields an empty list, and a null item becomes an empty string.
            val count = CacheHelper.decodeInt("$prefix$sampleWhiteList", 0) ?: 0
            for (i in 0 until count) {
                add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$i", "") ?: "")
            }
        }

        config.recordNativeThreads = CacheHelper.decodeBoolean("$prefix$recordNativeThreads", config.recordNativeThreads) ?: false
        config.extraSampleRate = CacheHelper.decodeInt("$prefix$extraSampleRate", config.extraSampleRate) ?: 0
        config.extraMaxSize = CacheHelper.decodeInt("$prefix$extraMaxSize", config.extraMaxSize) ?: 0

        return config
    }

    /**
     * Save DreNonFatalMonitor config into kv
     * @param dreNonFatalMonitor information
     * @param prefix the prefix
     */
    fun save(dreNonFatalMonitor: CcmsApmConfig.DreNonFatalMonitor, prefix: String = "") {
        CacheHelper.encode("$prefix$sampleRate", dreNonFatalMonitor.sampleRate)
        CacheHelper.encode("$prefix$attributeSampleRate", dreNonFatalMonitor.attributeSampleRate)

        // A null list is saved as count 0 with no items. Item keys at or past a shorter new count
        // stay in storage, but load reads only indices below the stored count.
        CacheHelper.encode("$prefix$sampleWhiteList", dreNonFatalMonitor.sampleWhiteList?.size ?: 0)
        dreNonFatalMonitor.sampleWhiteList?.forEachIndexed { idx, v ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$idx", v)
        }

        CacheHelper.encode("$prefix$recordNativeThreads", dreNonFatalMonitor.recordNativeThreads)
        CacheHelper.encode("$prefix$extraSampleRate", dreNonFatalMonitor.extraSampleRate)
        CacheHelper.encode("$prefix$extraMaxSize", dreNonFatalMonitor.extraMaxSize)
    }
}
