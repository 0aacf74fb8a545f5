/*
 * Saves a BugsnagMonitor configuration to the key-value store behind CacheHelper and rebuilds it
 * from there. save writes every field under a key made from an optional prefix plus one of the
 * constant names declared on this object, and load reads the same keys back into a fresh
 * BugsnagMonitor. Each scalar maps to one key. Lists and the version map are flattened into a
 * count entry followed by indexed entries. The two methods share nothing but these key strings, so
 * a field added to one must be added to the other with the same key and the same value type.
 */
package com.dalveren.luban.ccms.caches.BugsnagMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig.BugsnagMonitor

/**
 * Holds no state of its own: each string below is used as written by both load and save, so
 * editing one makes any value saved under the old string unreachable.
 */
object BugsnagMonitorCache {
    val javaSampleRate = "BugsnagMonitor_javaSampleRate"
    val crashAttributeSampleRate = "BugsnagMonitor_crashAttributeSampleRate"
    val javaLogSampleRate = "BugsnagMonitor_javaLogSampleRate"

    val nativeSampleRate = "BugsnagMonitor_nativeSampleRate"
    val nativeLogSampleRate = "BugsnagMonitor_nativeLogSampleRate"

    val anrSampleRate = "BugsnagMonitor_anrSampleRate"
    val anrAttributeSampleRate = "BugsnagMonitor_anrAttributeSampleRate"
    val anrLogSampleRate = "BugsnagMonitor_anrLogSampleRate"
    /**
     * This key has two roles: on its own it holds the entry count, and it is also embedded in the
     * per-entry names, which add a leading underscore and a "_key" or "_value" marker with the
     * index.
     */
    val anrVersionSampleList = "BugsnagMonitor_anrVersionSampleList"
    val anrGoogleCall = "BugsnagMonitor_anrGoogleCall"
    val rnSampleRate = "BugsnagMonitor_rnSampleRate"
    val nonFatalRate = "BugsnagMonitor_nonFatalRate"
    val nonFatalCriticalRate = "BugsnagMonitor_nonFatalCriticalRate"
    val nonFatalVideoThermalRate = "BugsnagMonitor_nonFatalVideoThermalRate"
    val nonFatalVideoThermalAttributeRate = "BugsnagMonitor_nonFatalVideoThermalAttributeRate"
    val nonFatalAttributeSampleRate = "BugsnagMonitor_nonFatalAttributeSampleRate"
    val nonFatalCriticalAttributeSampleRate = "BugsnagMonitor_nonFatalCriticalAttributeSampleRate"
    val nonFatalCriticalLogRate = "BugsnagMonitor_nonFatalCriticalLogRate"

    /**
     * The five whitelist keys and the blacklist key below each hold a list length, with the
     * elements stored under derived indexed keys.
     */
    val javaSampleWhiteList = "BugsnagMonitor_javaSampleWhiteList"
    val nativeSampleWhiteList = "BugsnagMonitor_nativeSampleWhiteList"
    val anrSampleWhiteList = "BugsnagMonitor_anrSampleWhiteList"
    val rnSampleWhiteList = "BugsnagMonitor_rnSampleWhiteList"
    val nonFatalSampleWhiteList = "BugsnagMonitor_nonFatalSampleWhiteList"

    val anrDumpJavaStacktraceBlackList = "BugsnagMonitor_anrDumpJavaStacktraceBlackList"
    val disableAnrDumpMainStackTrace = "BugsnagMonitor_disableAnrDumpMainStackTrace"

    /**
     * Read and written as a Long, like the two thresholds below and anrLogDuration, so the decode
     * call here and the encode value must both stay Long.
     */
    val getTimeOfErrorStart = "BugsnagMonitor_getTimeOfErrorStart"
    val mainThreadBlockFgThreshold = "BugsnagMonitor_mainThreadBlockFgThreshold"
    val mainThreadBlockBgThreshold = "BugsnagMonitor_mainThreadBlockBgThreshold"

    val closeShortMessage = "BugsnagMonitor_closeShortMessage"
    val notReportUnrealAnr = "BugsnagMonitor_notReportUnrealAnr"
    val shortMessageInChildThread = "BugsnagMonitor_shortMessageInChildThread"
    val repeatFromMyPid = "BugsnagMonitor_repeatFromMyPid"
    val anrLogDuration = "BugsnagMonitor_anrLogDuration"
    val anrLogTags = "BugsnagMonitor_anrLogTags"

    // Lists and maps are stored as a size entry under "prefix+key" plus one entry per index under "prefix_key_index".
    fun load(prefix: String = ""): BugsnagMonitor {
        // Starts from a default-constructed BugsnagMonitor and passes each field's current value
        // as the decode default, so a key that was never saved leaves that default in place; the
        // fallback to 0, false or 0L after the elvis operator only applies when CacheHelper
        // returns null.
        return BugsnagMonitor().also { config ->
            config.javaSampleRate = CacheHelper.decodeInt("$prefix$javaSampleRate", config.javaSampleRate) ?: 0

            config.crashAttributeSampleRate = CacheHelper.decodeInt("$prefix$crashAttributeSampleRate", config.crashAttributeSampleRate) ?: 0
            config.javaLogSampleRate = CacheHelper.decodeInt("$prefix$javaLogSampleRate", config.javaLogSampleRate) ?: 0

            config.nativeSampleRate = CacheHelper.decodeInt("$prefix$nativeSampleRate", config.nativeSampleRate) ?: 0
            config.nativeLogSampleRate = CacheHelper.decodeInt("$prefix$nativeLogSampleRate", config.nativeLogSampleRate) ?: 0

            config.anrSampleRate = CacheHelper.decodeInt("$prefix$anrSampleRate", config.anrSampleRate) ?: 0
            config.anrAttributeSampleRate = CacheHelper.decodeInt("$prefix$anrAttributeSampleRate", config.anrAttributeSampleRate) ?: 0
            config.anrLogSampleRate = CacheHelper.decodeInt("$prefix$anrLogSampleRate", config.anrLogSampleRate) ?: 0

            // A missing count key yields 0, so the loop is skipped; a negative stored count gives
            // an empty range and is treated the same way.
            val anrVersionSize = CacheHelper.decodeInt("$prefix$anrVersionSampleList", 0) ?: 0
            for (i in 0 until anrVersionSize) {
                // With an empty prefix the first pair is read from
                // "_BugsnagMonitor_anrVersionSampleList_key0" and
                // "_BugsnagMonitor_anrVersionSampleList_value0"; a missing key or value reads as
                // 0.
                val key = CacheHelper.decodeInt("${prefix}_${anrVersionSampleList}_key$i", 0) ?: 0
                val value = CacheHelper.decodeInt("${prefix}_${anrVersionSampleList}_value$i", 0) ?: 0
                // Entries are added onto whatever map the new instance already holds rather than
                // onto a fresh map. A repeated key replaces the earlier value, so the loaded map
                // can have fewer entries than the stored count.
                config.anrVersionSampleList = config.anrVersionSampleList + (key to value)
            }

            config.anrGoogleCall = CacheHelper.decodeBoolean("${prefix}$anrGoogleCall",  config.anrGoogleCall) ?: false
            // The prefix and the constant name are joined with nothing between them, as for every
            // scalar, so prefix "p" reads "pBugsnagMonitor_rnSampleRate".
            config.rnSampleRate = CacheHelper.decodeInt("$prefix${rnSampleRate}", config.rnSampleRate) ?: 0

            config.nonFatalRate = CacheHelper.decodeInt("$prefix$nonFatalRate", config.nonFatalRate) ?: 0
            config.nonFatalCriticalRate = CacheHelper.decodeInt("$prefix$nonFatalCriticalRate", config.nonFatalCriticalRate) ?: 0
            config.nonFatalVideoThermalRate = CacheHelper.decodeInt("$prefix$nonFatalVideoThermalRate", config.nonFatalVideoThermalRate) ?: 0
            config.nonFatalVideoThermalAttributeRate = CacheHelper.decodeInt("$prefix$nonFatalVideoThermalAttributeRate", config.nonFatalVideoThermalAttributeRate) ?: 0
            config.nonFatalAttributeSampleRate = CacheHelper.decodeInt("$prefix$nonFatalAttributeSampleRate", config.nonFatalAttributeSampleRate) ?: 0
            config.nonFatalCriticalAttributeSampleRate = CacheHelper.decodeInt("$prefix$nonFatalCriticalAttributeSampleRate", config.nonFatalCriticalAttributeSampleRate) ?: 0
            config.nonFatalCriticalLogRate = CacheHelper.decodeInt("$prefix$nonFatalCriticalLogRate", config.nonFatalCriticalLogRate) ?: 0

            // Unlike the version map, each list is replaced by a new list built only from storage,
            // so the instance's default list is discarded. With prefix "p", the count lives at
            // "pBugsnagMonitor_javaSampleWhiteList" and element 0 at
            // "p_BugsnagMonitor_javaSampleWhiteList_0".
            config.javaSampleWhiteList = mutableListOf<String>().apply {
                val size = CacheHelper.decodeInt("$prefix$javaSampleWhiteList", 0) ?: 0
                for (i in 0 until size) {
                    // An index with no stored string still adds an empty string, so the list
                    // length equals the stored count even when elements are missing.
                    this.add(CacheHelper.decodeString("${prefix}_${javaSampleWhiteList}_$i", "") ?: "")
                }
            }
            config.nativeSampleWhiteList = mutableListOf<String>().apply {
                val size = CacheHelper.decodeInt("$prefix$nativeSampleWhiteList", 0) ?: 0
                for (i in 0 until size) {
                    this.add(CacheHelper.decodeString("${prefix}_${nativeSampleWhiteList}_$i", "") ?: "")
                }
            }
            config.anrSampleWhiteList = mutableListOf<String>().apply {
                val size = CacheHelper.decodeInt("$prefix$anrSampleWhiteList", 0) ?: 0
                for (i in 0 until size) {
                    this.add(CacheHelper.decodeString("${prefix}_${anrSampleWhiteList}_$i", "") ?: "")
                }
            }
            config.rnSampleWhiteList = mutableListOf<String>().apply {
                val size = CacheHelper.decodeInt("$prefix$rnSampleWhiteList", 0) ?: 0
                for (i in 0 until size) {
                    this.add(CacheHelper.decodeString("${prefix}_${rnSampleWhiteList}_$i", "") ?: "")
                }
            }
            config.nonFatalSampleWhiteList =  mutableListOf<String>().apply {
                val size = CacheHelper.decodeInt("$prefix$nonFatalSampleWhiteList", 0) ?: 0
                for (i in 0 until size) {
                    this.add(CacheHelper.decodeString("${prefix}_${nonFatalSampleWhiteList}_$i", "") ?: "")
                }
            }

            // This uses the same count-then-elements layout as the whitelists above, even though
            // the field is a blacklist.
            config.anrDumpJavaStacktraceBlackList = mutableListOf<String>().apply {
                val size = CacheHelper.decodeInt("$prefix$anrDumpJavaStacktraceBlackList", 0) ?: 0
                for (i in 0 until size) {
                    this.add(CacheHelper.decodeString("${prefix}_${anrDumpJavaStacktraceBlackList}_$i", "") ?: "")
                }
            }

            config.disableAnrDumpMainStackTrace = CacheHelper.decodeBoolean("${prefix}$disableAnrDumpMainStackTrace",
                config.disableAnrDumpMainStackTrace) ?: false

            // Each of these three Long reads keeps the instance default when nothing is stored
            // under the key.
            config.getTimeOfErrorStart = CacheHelper.decodeLong("$prefix$getTimeOfErrorStart", config.getTimeOfErrorStart) ?: 0L
            config.mainThreadBlockFgThreshold = CacheHelper.decodeLong("$prefix$mainThreadBlockFgThreshold", config.mainThreadBlockFgThreshold) ?: 0L
            config.mainThreadBlockBgThreshold = CacheHelper.decodeLong("$prefix$mainThreadBlockBgThreshold", config.mainThreadBlockBgThreshold) ?: 0L

            config.closeShortMessage = CacheHelper.decodeBoolean("$prefix$closeShortMessage", config.closeShortMessage) ?: false
            config.notReportUnrealAnr = CacheHelper.decodeBoolean("$prefix$notReportUnrealAnr", config.notReportUnrealAnr) ?: false
            config.shortMessageInChildThread = CacheHelper.decodeBoolean("$prefix$shortMessageInChildThread", config.shortMessageInChildThread) ?: false
            config.repeatFromMyPid = CacheHelper.decodeBoolean("$prefix$repeatFromMyPid", config.repeatFromMyPid) ?: false
            config.anrLogDuration = CacheHelper.decodeLong("$prefix$anrLogDuration", config.anrLogDuration) ?: 0L
            // This is the last list read; its elements use the same underscore-joined index keys
            // that save writes at the end of its body.
            config.anrLogTags =  mutableListOf<String>().apply {
                val size = CacheHelper.decodeInt("$prefix$anrLogTags", 0) ?: 0
                for (i in 0 until size) {
                    this.add(CacheHelper.decodeString("${prefix}_${anrLogTags}_$i", "") ?: "")
                }
            }
        }
    }

    /**
     * Writes each field under the key load reads. Nothing is removed first, so when a list shrinks
     * from 5 elements to 3, the entries at indices 3 and 4 stay in storage. load ignores them
     * because it reads only up to the new count.
     */
    fun save(bugsnagMonitor: BugsnagMonitor, prefix: String = "") {
        // Scalars are written with the value's own type, and load must use the matching decodeInt,
        // decodeLong or decodeBoolean for the same key.
        CacheHelper.encode("$prefix$javaSampleRate", bugsnagMonitor.javaSampleRate)

        CacheHelper.encode("$prefix$crashAttributeSampleRate", bugsnagMonitor.crashAttributeSampleRate)
        CacheHelper.encode("$prefix$javaLogSampleRate", bugsnagMonitor.javaLogSampleRate)

        CacheHelper.encode("$prefix$nativeSampleRate", bugsnagMonitor.nativeSampleRate)
        CacheHelper.encode("$prefix$nativeLogSampleRate", bugsnagMonitor.nativeLogSampleRate)

        CacheHelper.encode("$prefix$anrSampleRate", bugsnagMonitor.anrSampleRate)
        CacheHelper.encode("$prefix$anrAttributeSampleRate", bugsnagMonitor.anrAttributeSampleRate)
        CacheHelper.encode("$prefix$anrLogSampleRate", bugsnagMonitor.anrLogSampleRate)

        // The count is written before the entries; a null map is stored as count 0 and no entry
        // keys are written.
        CacheHelper.encode("$prefix$anrVersionSampleList", bugsnagMonitor.anrVersionSampleList?.size ?: 0)
        // Entries are numbered in the map's iteration order, and load re-inserts them in that
        // index order.
        bugsnagMonitor.anrVersionSampleList?.entries?.forEachIndexed { index, keyValue ->
            CacheHelper.encode("${prefix}_${anrVersionSampleList}_key$index", keyValue.key)
            CacheHelper.encode("${prefix}_${anrVersionSampleList}_value$index", keyValue.value)
        }
        // "${prefix}$anrGoogleCall" builds the same string as the "$prefix$..." form used for the
        // other keys.
        CacheHelper.encode("${prefix}$anrGoogleCall", bugsnagMonitor.anrGoogleCall)
        CacheHelper.encode("$prefix$rnSampleRate", bugsnagMonitor.rnSampleRate)
        CacheHelper.encode("$prefix$nonFatalRate", bugsnagMonitor.nonFatalRate)
        CacheHelper.encode("$prefix$nonFatalCriticalRate", bugsnagMonitor.nonFatalCriticalRate)
        CacheHelper.encode("$prefix$nonFatalVideoThermalRate", bugsnagMonitor.nonFatalVideoThermalRate)
        CacheHelper.encode("$prefix$nonFatalVideoThermalAttributeRate", bugsnagMonitor.nonFatalVideoThermalAttributeRate)

        CacheHelper.encode("$prefix$nonFatalAttributeSampleRate", bugsnagMonitor.nonFatalAttributeSampleRate)
        CacheHelper.encode("$prefix$nonFatalCriticalAttributeSampleRate", bugsnagMonitor.nonFatalCriticalAttributeSampleRate)
        CacheHelper.encode("$prefix$nonFatalCriticalLogRate", bugsnagMonitor.nonFatalCriticalLogRate)

        // The count key has no underscore after the prefix, while the element keys do; this
        // matches how load builds both.
        CacheHelper.encode("$prefix$javaSampleWhiteList", bugsnagMonitor.javaSampleWhiteList?.size ?: 0)
        bugsnagMonitor.javaSampleWhiteList?.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${javaSampleWhiteList}_$index", value)
        }
        CacheHelper.encode("$prefix$nativeSampleWhiteList", bugsnagMonitor.nativeSampleWhiteList?.size ?: 0)
        bugsnagMonitor.nativeSampleWhiteList?.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${nativeSampleWhiteList}_$index", value)
        }
        CacheHelper.encode("$prefix$anrSampleWhiteList", bugsnagMonitor.anrSampleWhiteList?.size ?: 0)
        bugsnagMonitor.anrSampleWhiteList?.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${anrSampleWhiteList}_$index", value)
        }
        CacheHelper.encode("$prefix$rnSampleWhiteList", bugsnagMonitor.rnSampleWhiteList?.size ?: 0)
        bugsnagMonitor.rnSampleWhiteList?.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${rnSampleWhiteList}_$index", value)
        }
        CacheHelper.encode("$prefix$nonFatalSampleWhiteList", bugsnagMonitor.nonFatalSampleWhiteList?.size ?: 0)
        bugsnagMonitor.nonFatalSampleWhiteList?.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${nonFatalSampleWhiteList}_$index", value)
        }

        CacheHelper.encode("$prefix$anrDumpJavaStacktraceBlackList", bugsnagMonitor.anrDumpJavaStacktraceBlackList?.size ?: 0)
        bugsnagMonitor.anrDumpJavaStacktraceBlackList?.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${anrDumpJavaStacktraceBlackList}_$index", value)
        }
        // A single Boolean with no index keys, mirroring the single decodeBoolean call in load.
        CacheHelper.encode("$prefix$disableAnrDumpMainStackTrace", bugsnagMonitor.disableAnrDumpMainStackTrace)

        // Together with the two thresholds and anrLogDuration below, these are the only Long
        // values written.
        CacheHelper.encode("$prefix$getTimeOfErrorStart", bugsnagMonitor.getTimeOfErrorStart)
        CacheHelper.encode("$prefix$mainThreadBlockFgThreshold", bugsnagMonitor.mainThreadBlockFgThreshold)
        CacheHelper.encode("$prefix$mainThreadBlockBgThreshold", bugsnagMonitor.mainThreadBlockBgThreshold)

        CacheHelper.encode("$prefix$closeShortMessage", bugsnagMonitor.closeShortMessage)
        CacheHelper.encode("$prefix$notReportUnrealAnr", bugsnagMonitor.notReportUnrealAnr)
        CacheHelper.encode("$prefix$shortMessageInChildThread", bugsnagMonitor.shortMessageInChildThread)
        CacheHelper.encode("$prefix$repeatFromMyPid", bugsnagMonitor.repeatFromMyPid)
        CacheHelper.encode("$prefix$anrLogDuration", bugsnagMonitor.anrLogDuration)
        // The count for anrLogTags is written first, then one element per index; a null list
        // stores 0 and writes no elements.
        CacheHelper.encode("$prefix$anrLogTags", bugsnagMonitor.anrLogTags?.size ?: 0)
        bugsnagMonitor.anrLogTags?.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${anrLogTags}_$index", value)
        }

    }
}
