/*
 * Maps each field of the RnCrash2Monitor config to its own key in the CacheHelper store: save
 * writes the fields and load builds a fresh config from them. Both take an optional prefix that
 * goes in front of every key, so load only finds a config that was saved under the same prefix.
 */
package com.dalveren.luban.ccms.caches.RnCrash2Monitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object RnCrash2MonitorCache {
    /**
     * These key names follow the prefix unchanged, except that white-list entries get extra
     * underscores and an index.
     */
    val sampleRate: String = "RnCrash2Monitor_sampleRate"
    val attributeSampleRate: String = "RnCrash2Monitor_attributeSampleRate"
    val sampleWhiteList: String = "RnCrash2Monitor_sampleWhiteList"
    val recordNativeThreads: String = "RnCrash2Monitor_recordNativeThreads"
    val rnNonFatalSampleRate: String = "RnCrash2Monitor_rnNonFatalSampleRate"
    val rnNonFatalAttributeSampleRate: String = "RnCrash2Monitor_rnNonFatalAttributeSampleRate"
    val extraSampleRate: String = "RnCrash2Monitor_extraSampleRate"
    val extraMaxSize: String = "RnCrash2Monitor_extraMaxSize"


    fun load(prefix: String = ""): CcmsApmConfig.RnCrash2Monitor {
        val rnCrash2Monitor = CcmsApmConfig.RnCrash2Monitor()
        // A missing key falls back to the value a new RnCrash2Monitor already holds, and the elvis
        // covers a null result from the decoder.
        rnCrash2Monitor.sampleRate = CacheHelper.decodeInt("${prefix}${sampleRate}", rnCrash2Monitor.sampleRate) ?: 0
        rnCrash2Monitor.attributeSampleRate = CacheHelper.decodeInt("${prefix}${attributeSampleRate}", rnCrash2Monitor.attributeSampleRate) ?: 0
        val whiteList = mutableListOf<String>();
        // The white list is stored as a count followed by one entry per index
        val sampleWhiteListCount = CacheHelper.decodeInt("${prefix}${sampleWhiteList}", 0) ?: 0
        // A zero or negative count gives an empty range, so the list stays empty. Only indices
        // below the count are read, so stale entries at higher indices are ignored.
        for (idx in 0 until sampleWhiteListCount) {
            // Entry keys differ from the count key. With prefix "a" and two entries, the count is
            // at "aRnCrash2Monitor_sampleWhiteList" and the entries are at
            // "a_RnCrash2Monitor_sampleWhiteList_0" and "_1". A missing entry becomes an empty
            // string.
            whiteList.add(
                CacheHelper.decodeString("${prefix}_${sampleWhiteList}_${idx}", "") ?: ""
            )
        }
        rnCrash2Monitor.sampleWhiteList = whiteList
        rnCrash2Monitor.recordNativeThreads = CacheHelper.decodeBoolean("${prefix}${recordNativeThreads}", rnCrash2Monitor.recordNativeThreads) ?: false
        rnCrash2Monitor.rnNonFatalSampleRate = CacheHelper.decodeInt("${prefix}${rnNonFatalSampleRate}", rnCrash2Monitor.rnNonFatalSampleRate) ?: 0
        rnCrash2Monitor.rnNonFatalAttributeSampleRate = CacheHelper.decodeInt("${prefix}${rnNonFatalAttributeSampleRate}", rnCrash2Monitor.rnNonFatalAttributeSampleRate) ?: 0
        rnCrash2Monitor.extraSampleRate = CacheHelper.decodeInt("${prefix}${extraSampleRate}", rnCrash2Monitor.extraSampleRate) ?: 0
        rnCrash2Monitor.extraMaxSize = CacheHelper.decodeInt("${prefix}${extraMaxSize}", rnCrash2Monitor.extraMaxSize) ?: 0
        return rnCrash2Monitor
    }

    fun save(rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor, prefix: String = "") {
        CacheHelper.encode("${prefix}${sampleRate}", rnCrash2Monitor.sampleRate)
        CacheHelper.encode("${prefix}${attributeSampleRate}", rnCrash2Monitor.attributeSampleRate)
        // A null list is saved as count 0, so load later returns an empty list rather than null.
        CacheHelper.encode("${prefix}${sampleWhiteList}", rnCrash2Monitor.sampleWhiteList?.size ?: 0)
        rnCrash2Monitor.sampleWhiteList?.forEachIndexed { idx, value ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_${idx}", value)
        }
        CacheHelper.encode("${prefix}${recordNativeThreads}", rnCrash2Monitor.recordNativeThreads)
        CacheHelper.encode("${prefix}${rnNonFatalSampleRate}", rnCrash2Monitor.rnNonFatalSampleRate)
        CacheHelper.encode("${prefix}${rnNonFatalAttributeSampleRate}", rnCrash2Monitor.rnNonFatalAttributeSampleRate)
        CacheHelper.encode("${prefix}${extraSampleRate}", rnCrash2Monitor.extraSampleRate)
        CacheHelper.encode("${prefix}${extraMaxSize}", rnCrash2Monitor.extraMaxSize)
    }
}
