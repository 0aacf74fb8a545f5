/*
 * Saves the application-exit monitoring settings of a CcmsApmConfig.ApplicationExitMonitor through
 * CacheHelper and reads them back. save and load must build exactly the same keys. Each key is the
 * optional prefix followed by a fixed field name. The two lists are stored as a count plus one
 * entry per index. load starts from a fresh default config and passes each field's current value
 * to the decoder as its fallback.
 */
package com.dalveren.luban.ccms.caches.ApplicationExitMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object ApplicationExitMonitorCache {

    val sampleRate = "ApplicationExitMonitor_sampleRate"
    val sampleWhiteList = "ApplicationExitMonitor_sampleWhiteList"
    val reportReasonList = "ApplicationExitMonitor_reportReasonList"
    val extraSampleRate = "ApplicationExitMonitor_extraSampleRate"
    val extraMaxSize = "ApplicationExitMonitor_extraMaxSize"
    fun load(prefix: String = ""): CcmsApmConfig.ApplicationExitMonitor {
        val defConfig = CcmsApmConfig.ApplicationExitMonitor()
        // If the decoder returns null, the field becomes 0, not the default that was passed in.
        defConfig.sampleRate =
            CacheHelper.decodeInt(prefix + sampleRate, defConfig.sampleRate) ?: 0

        // Lists are stored as their size under the base key plus one entry per index
        val whiteList = ArrayList<String>()
        // The count key has no underscore after the prefix, but entry keys do. With prefix "p",
        // the count sits at "pApplicationExitMonitor_sampleWhiteList" and entry 0 at
        // "p_ApplicationExitMonitor_sampleWhiteList_0". save writes the same two forms.
        val count: Int =
            CacheHelper.decodeInt(prefix + sampleWhiteList, 0) ?: 0
        // A count of 0 or below leaves the list empty. A missing entry is added as an empty
        // string, so the list length always equals the count.
        for (i in 0 until count) {
            val value = CacheHelper.decodeString(
                "${prefix}_${sampleWhiteList}_$i", ""
            ) ?: ""
            whiteList.add(value)
        }
        defConfig.sampleWhiteList = whiteList

        val reasonList = ArrayList<Int>()
        val reasonCount: Int =
            CacheHelper.decodeInt(prefix + reportReasonList, 0) ?: 0
        for (i in 0 until reasonCount) {
            // A missing reason entry is added as 0 rather than skipped, so indexes stay aligned
            // with the stored count.
            val value = CacheHelper.decodeInt(
                "${prefix}_${reportReasonList}_$i", 0
            ) ?: 0
            reasonList.add(value)
        }
        defConfig.reportReasonList = reasonList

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

    fun save(applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor, prefix: String = "") {
        CacheHelper.encode(
            prefix + sampleRate,
            applicationExitMonitor.sampleRate
        )

        // A null list stores size 0 and no entries, so load returns an empty list instead of null.
        CacheHelper.encode(
            prefix + sampleWhiteList,
            applicationExitMonitor.sampleWhiteList?.size ?: 0
        )

        // load reads only the indexes below the stored count, so leftover entries from an earlier,
        // longer list are ignored.
        applicationExitMonitor.sampleWhiteList?.forEachIndexed { index, value ->
            CacheHelper.encode(
                "${prefix}_${ApplicationExitMonitorCache.sampleWhiteList}_$index", value
            )
        }

        CacheHelper.encode(
            prefix + reportReasonList,
            applicationExitMonitor.reportReasonList?.size ?: 0
        )

        applicationExitMonitor.reportReasonList?.forEachIndexed { index, value ->
            CacheHelper.encode(
                "${prefix}_${ApplicationExitMonitorCache.reportReasonList}_$index", value
            )
        }

        CacheHelper.encode(
            prefix + extraSampleRate,
            applicationExitMonitor.extraSampleRate
        )
        CacheHelper.encode(
            prefix + extraMaxSize,
            applicationExitMonitor.extraMaxSize
        )

    }
}
