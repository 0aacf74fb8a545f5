/*
 * Persists a CcmsApmConfig.LockMonitor as separate CacheHelper entries and rebuilds it from them.
 * save writes each scalar under prefix plus its key constant, and each list as a count followed by
 * indexed entries. load reads the same keys into a fresh object, whose own field values stand in
 * for absent scalars, so both calls need the same prefix to round-trip.
 */
package com.dalveren.luban.ccms.caches.LockMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object LockMonitorCache {

    /**
     * Each key is joined to the caller's prefix, so different prefixes keep separate copies of
     * these settings.
     */
    val sampleRate: String = "LockMonitor_sampleRate"
    val sampleWhiteList: String = "LockMonitor_sampleWhiteList"
    val waitLockNum: String = "LockMonitor_waitLockNum"
    val waitLockTime: String = "LockMonitor_waitLockTime"
    val threadWhiteList: String = "LockMonitor_threadWhiteList"
    val extraSampleRate: String = "LockMonitor_extraSampleRate"
    val extraMaxSize: String = "LockMonitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.LockMonitor {
        val lockMonitor = CcmsApmConfig.LockMonitor()
        // The fresh object's own field is the default when the key is absent, and a null result
        // from decodeInt becomes 0.
        lockMonitor.sampleRate = CacheHelper.decodeInt(prefix + sampleRate, lockMonitor.sampleRate) ?: 0
        // Lists are stored as a count under the plain key plus one entry per index
        val sampleWhiteListValues = ArrayList<String>()
        val sampleWhiteListSize = CacheHelper.decodeInt(prefix + sampleWhiteList, 0) ?: 0
        for (index in 0 until sampleWhiteListSize) {
            // Entry keys add an underscore after the prefix, unlike the count key: prefix "a"
            // reads the count from "aLockMonitor_sampleWhiteList" and the first entry from
            // "a_LockMonitor_sampleWhiteList_0".
            sampleWhiteListValues.add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$index", "") ?: "")
        }
        lockMonitor.sampleWhiteList = sampleWhiteListValues
        lockMonitor.waitLockNum = CacheHelper.decodeInt(prefix + waitLockNum, lockMonitor.waitLockNum) ?: 0
        lockMonitor.waitLockTime = CacheHelper.decodeLong(prefix + waitLockTime, lockMonitor.waitLockTime) ?: 0L
        val threadWhiteListValues = ArrayList<String>()
        val threadWhiteListSize = CacheHelper.decodeInt(prefix + threadWhiteList, 0) ?: 0
        for (index in 0 until threadWhiteListSize) {
            threadWhiteListValues.add(CacheHelper.decodeString("${prefix}_${threadWhiteList}_$index", "") ?: "")
        }
        lockMonitor.threadWhiteList = threadWhiteListValues
        lockMonitor.extraSampleRate = CacheHelper.decodeInt(prefix + extraSampleRate, lockMonitor.extraSampleRate) ?: 0
        lockMonitor.extraMaxSize = CacheHelper.decodeInt(prefix + extraMaxSize, lockMonitor.extraMaxSize) ?: 0
        return lockMonitor
    }

    fun save(lockMonitor: CcmsApmConfig.LockMonitor, prefix: String = "") {
        CacheHelper.encode(prefix + sampleRate, lockMonitor.sampleRate)
        // A null list is saved as count 0, so load returns it as an empty list rather than null.
        CacheHelper.encode(prefix + sampleWhiteList, lockMonitor.sampleWhiteList?.size ?: 0)
        // Entries left from an earlier, longer list are not removed, but load stops at the stored
        // count and never reads them.
        lockMonitor.sampleWhiteList?.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", value)
        }
        CacheHelper.encode(prefix + waitLockNum, lockMonitor.waitLockNum)
        CacheHelper.encode(prefix + waitLockTime, lockMonitor.waitLockTime)
        CacheHelper.encode(prefix + threadWhiteList, lockMonitor.threadWhiteList?.size ?: 0)
        lockMonitor.threadWhiteList?.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${threadWhiteList}_$index", value)
        }
        CacheHelper.encode(prefix + extraSampleRate, lockMonitor.extraSampleRate)
        CacheHelper.encode(prefix + extraMaxSize, lockMonitor.extraMaxSize)
    }
}
