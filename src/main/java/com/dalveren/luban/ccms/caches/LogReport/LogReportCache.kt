/*
 * Stores a CcmsApmConfig.LogReport in CacheHelper as one entry per scalar field under prefix plus
 * its key, and stores its list as a count with indexed entries. load rebuilds a fresh object from
 * the same keys, using that object's initial values when a scalar is absent. save and load must be
 * given the same prefix to round-trip.
 */
package com.dalveren.luban.ccms.caches.LogReport

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object LogReportCache {

    val sampleRate: String = "LogReport_sampleRate"

    val pullTrackSampleRate: String = "LogReport_pullTrackSampleRate"

    val pollPullConfigInterval: String = "LogReport_pollPullConfigInterval"

    val pollRetryLogTaskInterval: String = "LogReport_pollRetryLogTaskInterval"

    val sampleWhiteList: String = "LogReport_sampleWhiteList"

    fun load(prefix: String = ""): CcmsApmConfig.LogReport {
        val logReport = CcmsApmConfig.LogReport()
        // A null result from decodeInt or decodeLong falls back to 0 or 0L, not to the object's
        // initial value.
        logReport.sampleRate = CacheHelper.decodeInt(prefix + sampleRate, logReport.sampleRate) ?: 0
        logReport.pullTrackSampleRate = CacheHelper.decodeInt(prefix + pullTrackSampleRate, logReport.pullTrackSampleRate) ?: 0
        logReport.pollPullConfigInterval = CacheHelper.decodeLong(prefix + pollPullConfigInterval, logReport.pollPullConfigInterval) ?: 0L
        logReport.pollRetryLogTaskInterval = CacheHelper.decodeLong(prefix + pollRetryLogTaskInterval, logReport.pollRetryLogTaskInterval) ?: 0L
        // The list is stored as a count under the plain key plus one entry per index
        val sampleWhiteListValues = ArrayList<String>()
        val sampleWhiteListSize = CacheHelper.decodeInt(prefix + sampleWhiteList, 0) ?: 0
        for (index in 0 until sampleWhiteListSize) {
            // Indexed keys insert an underscore after the prefix, so with an empty prefix the
            // first entry is "_LogReport_sampleWhiteList_0" while the count sits at
            // "LogReport_sampleWhiteList".
            sampleWhiteListValues.add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$index", "") ?: "")
        }
        logReport.sampleWhiteList = sampleWhiteListValues
        return logReport
    }

    fun save(logReport: CcmsApmConfig.LogReport, prefix: String = "") {
        CacheHelper.encode(prefix + sampleRate, logReport.sampleRate)
        CacheHelper.encode(prefix + pullTrackSampleRate, logReport.pullTrackSampleRate)
        CacheHelper.encode(prefix + pollPullConfigInterval, logReport.pollPullConfigInterval)
        CacheHelper.encode(prefix + pollRetryLogTaskInterval, logReport.pollRetryLogTaskInterval)
        // A null list is written as count 0 and comes back from load as an empty list.
        CacheHelper.encode(prefix + sampleWhiteList, logReport.sampleWhiteList?.size ?: 0)
        // Stale entries past the end of a shorter new list stay stored, but load reads only
        // indices below the saved count.
        logReport.sampleWhiteList?.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", value)
        }
    }
}
