/*
 * Persists one CcmsApmConfig.DreCriticalNonFatalMonitor field by field in the key-value store
 * behind CacheHelper, and rebuilds it from there. save writes each scalar under prefix plus a
 * fixed key. It stores the white list as a count followed by one indexed entry per element. load
 * reads the count first and then exactly that many entries. Both methods must build identical keys
 * for the same prefix, so a change to one key format has to be mirrored in the other.
 */
package com.dalveren.luban.ccms.caches.DreCriticalNonFatalMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object DreCriticalNonFatalMonitorCache {

    /**
     * Key suffixes: the prefix passed to save and load is prepended, so several configurations can
     * be cached side by side.
     */
    val sampleRate: String = "DreCriticalNonFatalMonitor_sampleRate"
    val attributeSampleRate: String = "DreCriticalNonFatalMonitor_attributeSampleRate"
    val sampleWhiteList: String = "DreCriticalNonFatalMonitor_sampleWhiteList"
    val recordNativeThreads: String = "DreCriticalNonFatalMonitor_recordNativeThreads"
    val extraSampleRate: String = "DreCriticalNonFatalMonitor_extraSampleRate"
    val extraMaxSize: String = "DreCriticalNonFatalMonitor_extraMaxSize"

    fun save(dreCriticalNonFatalMonitor: CcmsApmConfig.DreCriticalNonFatalMonitor, prefix: String = "") {
        CacheHelper.encode("$prefix$sampleRate", dreCriticalNonFatalMonitor.sampleRate)
        CacheHelper.encode("$prefix$attributeSampleRate", dreCriticalNonFatalMonitor.attributeSampleRate)
        val whiteList = dreCriticalNonFatalMonitor.sampleWhiteList
        // A null list is stored as count 0, so load then yields an empty list rather than null.
        CacheHelper.encode("$prefix$sampleWhiteList", whiteList?.size ?: 0)
        // Each entry is stored under "<prefix>_<key>_<index>", next to the stored count
        whiteList?.forEachIndexed { index, s ->
            CacheHelper.encode(
                "${prefix}_${sampleWhiteList}_$index",
                s
            )
        }
        CacheHelper.encode("$prefix$recordNativeThreads", dreCriticalNonFatalMonitor.recordNativeThreads)
        CacheHelper.encode("$prefix$extraSampleRate", dreCriticalNonFatalMonitor.extraSampleRate)
        CacheHelper.encode("$prefix$extraMaxSize", dreCriticalNonFatalMonitor.extraMaxSize)
    }

    fun load(prefix: String = ""): CcmsApmConfig.DreCriticalNonFatalMonitor {
        val default = CcmsApmConfig.DreCriticalNonFatalMonitor()
        // The freshly constructed object's value is passed as the fallback, and a null result
        // becomes 0.
        default.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", default.sampleRate) ?: 0
        default.attributeSampleRate = CacheHelper.decodeInt("$prefix$attributeSampleRate", default.attributeSampleRate) ?: 0
        val sampleWhiteListTmp = arrayListOf<String>()
        val listSize: Int = CacheHelper.decodeInt("$prefix$sampleWhiteList", 0) ?: 0
        for (i in 0 until listSize) {
            sampleWhiteListTmp.add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$i", "") ?: "")
        }
        default.sampleWhiteList = sampleWhiteListTmp
        default.recordNativeThreads = CacheHelper.decodeBoolean("$prefix$recordNativeThreads", default.recordNativeThreads) ?: false
        default.extraSampleRate = CacheHelper.decodeInt("$prefix$extraSampleRate", default.extraSampleRate) ?: 0
        default.extraMaxSize = CacheHelper.decodeInt("$prefix$extraMaxSize", default.extraMaxSize) ?: 0
        return default
    }

}
