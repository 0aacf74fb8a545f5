/*
 * Persists a page-monitoring configuration object to a key-value cache through CacheHelper and
 * rebuilds it from there. load and save mirror each other: scalar fields use keys made from the
 * prefix plus a name constant, two nested configs are handed to their own cache objects under a
 * derived prefix, and each list or map is stored as a count followed by indexed entries. Before
 * doing any work, both methods first give a perf hook the chance to handle the call. The key
 * layout used by save must stay identical to the one load reads, or values silently fall back to
 * defaults.
 */
package com.dalveren.luban.ccms.caches.PageMonitor

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.chat.sdk.domain.manager.IndexedKeyBuilder
import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.caches.ApplicationExitMonitor.CacheCountReader
import com.dalveren.luban.ccms.caches.PageMonitor.ScreenShotDetectionConfig.ScreenShotDetectionConfigCache
import com.dalveren.luban.ccms.caches.PageMonitor.ScreenshotThreshold.ScreenshotThresholdCache
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB

/**
 * Stateless apart from perfEntry; each call builds its keys afresh from the prefix argument, so
 * one object serves any number of prefixed copies.
 */
internal object PageMonitorCache {
    /**
     * Each constant is a key suffix, not a value; with the default empty prefix the sample rate is
     * stored under exactly this string, and with prefix "a" under "aPageMonitor_sampleRate", since
     * scalar keys are joined without a separator.
     */
    val sampleRate = "PageMonitor_sampleRate"
    val detectionTimeInterval = "PageMonitor_detectionTimeInterval"
    val detectionTryCount = "PageMonitor_detectionTryCount"
    val screenshotThreshold = "PageMonitor_screenshotThreshold"
    val screenshotDetectionConfig = "PageMonitor_screenshotDetectionConfig"
    val pageIdDetectionConfig = "PageMonitor_pageIdDetectionConfig"
    val page_black_list = "PageMonitor_page_black_list"
    val sampleWhiteList = "PageMonitor_sampleWhiteList"
    val blankPageList = "PageMonitor_blankPageList"
    val blankPageSampleRate = "PageMonitor_blankPageSampleRate"
    val compressSize = "PageMonitor_compressSize"
    val compressQuality = "PageMonitor_compressQuality"
    val screenshotSampleRate = "PageMonitor_screenshotSampleRate"
    val pageScreenshot = "PageMonitor_pageScreenshot"
    val pageScreenshotSampleRate = "PageMonitor_pageScreenshotSampleRate"
    val pageScreenshotTimeInterval = "PageMonitor_pageScreenshotTimeInterval"
    val pageScreenshotTryCount = "PageMonitor_pageScreenshotTryCount"
    val extraSampleRate = "PageMonitor_extraSampleRate"
    val extraMaxSize = "PageMonitor_extraMaxSize"

    /**
     * Returns a fully populated object even when nothing is cached: each scalar read passes the
     * freshly constructed object's own value as the default.
     */
    fun load(prefix: String = ""): CcmsApmConfig.PageMonitor {
        // perf hook may replace the whole call
        val perfEntry = PageMonitorCache.perfEntry
        if (perfEntry != null) {
            val perfResult = ShPerfB.perf(arrayOf<Any?>(prefix), this, perfEntry, false, 22,
                arrayOf<Class<*>>(String::class.java), CcmsApmConfig.PageMonitor::class.java)
            // The hook result is a pair: slot 0 says whether the hook handled the call, slot 1
            // carries its return value; otherwise normal loading continues.
            if (perfResult[0] as Boolean) {
                return perfResult[1] as CcmsApmConfig.PageMonitor
            }
        }
        val pageMonitor = CcmsApmConfig.PageMonitor()

        // The elvis fallback to zero only applies when the decoder returns null, which differs
        // from the default passed in.
        pageMonitor.sampleRate = CacheHelper.decodeInt("$prefix${sampleRate}", pageMonitor.sampleRate) ?:0
        pageMonitor.detectionTimeInterval = CacheHelper.decodeLong("$prefix${detectionTimeInterval}", pageMonitor.detectionTimeInterval) ?:0L
        pageMonitor.detectionTryCount = CacheHelper.decodeInt("$prefix${detectionTryCount}", pageMonitor.detectionTryCount) ?:0
        // Nested configs get the prefix plus an underscore, so with an empty prefix the threshold
        // is read under "_PageMonitor_screenshotThreshold", unlike the scalar keys.
        pageMonitor.screenshotThreshold = ScreenshotThresholdCache.load(prefix + "_" +screenshotThreshold)
        pageMonitor.screenshotDetectionConfig = ScreenShotDetectionConfigCache.load(prefix + "_" +screenshotDetectionConfig)

        // The count is stored under "$prefix$name" by save; a missing count yields zero and the
        // loop below reads nothing.
        val pageIdDetectionConfigCount = CacheCountReader.read(StringBuilder(prefix), pageIdDetectionConfig, CacheHelper, 0)
            ?: 0

        for (i in 0 until pageIdDetectionConfigCount) {
            // Keys and values share an index: key i and value i together rebuild the i-th map
            // entry, e.g. "_PageMonitor_pageIdDetectionConfig_key0" pairs with "..._value0".
            val key = CacheHelper.decodeString("${prefix}_${pageIdDetectionConfig}_key$i", "")?:""
            val valueKey = "${prefix}_${pageIdDetectionConfig}_value$i"

            val value = ScreenShotDetectionConfigCache.load(valueKey)
            // Map plus returns a new map, so if two stored keys are equal the later index
            // overwrites the earlier entry and the map ends up smaller than the count.
            pageMonitor.pageIdDetectionConfig = pageMonitor.pageIdDetectionConfig.plus(Pair(key, value))
        }

        // read page_black_list
        val page_black_listList = ArrayList<String>()
        // Same count-then-entries pattern as below for the other lists; a missing element decodes
        // to the empty default, so the list length always equals the stored count.
        val page_black_list_cnt = CacheCountReader.read(StringBuilder(prefix), page_black_list, CacheHelper, 0) ?: 0
        for (i in 0 until page_black_list_cnt) {
            val v = CacheHelper.decodeString(IndexedKeyBuilder.build(StringBuilder(prefix).append('_'), page_black_list, '_', i), "") ?: ""
            page_black_listList.add(v)
        }
        pageMonitor.page_black_list = page_black_listList
        // read sampleWhiteList
        val sampleWhiteListList = ArrayList<String>()
        val sampleWhiteList_cnt = CacheCountReader.read(StringBuilder(prefix), sampleWhiteList, CacheHelper, 0) ?: 0
        for (i in 0 until sampleWhiteList_cnt) {
            val v = CacheHelper.decodeString(IndexedKeyBuilder.build(StringBuilder(prefix).append('_'), sampleWhiteList, '_', i), "") ?: ""
            sampleWhiteListList.add(v)
        }
        pageMonitor.sampleWhiteList = sampleWhiteListList
        // read blankPageList
        val blankPageListList = ArrayList<String>()
        val blankPageList_cnt = CacheCountReader.read(StringBuilder(prefix), blankPageList, CacheHelper, 0) ?: 0
        for (i in 0 until blankPageList_cnt) {
            val v = CacheHelper.decodeString(IndexedKeyBuilder.build(StringBuilder(prefix).append('_'), blankPageList, '_', i), "") ?: ""
            blankPageListList.add(v)
        }
        pageMonitor.blankPageList = blankPageListList
        // From here back to plain scalars under unseparated keys.
        pageMonitor.blankPageSampleRate = CacheHelper.decodeInt("$prefix${blankPageSampleRate}", pageMonitor.blankPageSampleRate) ?:0
        pageMonitor.compressSize = CacheHelper.decodeFloat("$prefix${compressSize}", pageMonitor.compressSize) ?:0f
        pageMonitor.compressQuality = CacheHelper.decodeInt("$prefix${compressQuality}", pageMonitor.compressQuality) ?:0
        pageMonitor.screenshotSampleRate = CacheHelper.decodeInt("$prefix${screenshotSampleRate}", pageMonitor.screenshotSampleRate) ?:0
        // read pageScreenshot
        val pageScreenshotList = ArrayList<String>()
        // Same pattern as the other string lists, so the element keys must be built by save with
        // the same IndexedKeyBuilder arguments.
        val pageScreenshot_cnt = CacheCountReader.read(StringBuilder(prefix), pageScreenshot, CacheHelper, 0) ?: 0
        for (i in 0 until pageScreenshot_cnt) {
            val v = CacheHelper.decodeString(IndexedKeyBuilder.build(StringBuilder(prefix).append('_'), pageScreenshot, '_', i), "") ?: ""
            pageScreenshotList.add(v)
        }
        pageMonitor.pageScreenshot = pageScreenshotList
        pageMonitor.pageScreenshotSampleRate = CacheHelper.decodeInt("$prefix${pageScreenshotSampleRate}", pageMonitor.pageScreenshotSampleRate) ?:0
        // Interval values go through the Long decoder; switching the field type would require
        // changing save to match.
        pageMonitor.pageScreenshotTimeInterval = CacheHelper.decodeLong("$prefix${pageScreenshotTimeInterval}", pageMonitor.pageScreenshotTimeInterval) ?:0L
        pageMonitor.pageScreenshotTryCount = CacheHelper.decodeInt("$prefix${pageScreenshotTryCount}", pageMonitor.pageScreenshotTryCount) ?:0
        pageMonitor.extraSampleRate = CacheHelper.decodeInt("$prefix${extraSampleRate}", pageMonitor.extraSampleRate) ?:0
        pageMonitor.extraMaxSize = CacheHelper.decodeInt("$prefix${extraMaxSize}", pageMonitor.extraMaxSize) ?:0

        return pageMonitor
    }

    /**
     * Writes every field on each call; nothing is deleted, so elements beyond a shorter new count
     * stay in the cache but are never read back by load, which stops at the count.
     */
    fun save(pageMonitor: CcmsApmConfig.PageMonitor, prefix: String = "") {
        // perf hook may replace the whole call
        if (ShPerfA.perf(arrayOf<Any?>(pageMonitor, prefix), this, perfEntry, false, 24,
                arrayOf<Class<*>>(CcmsApmConfig.PageMonitor::class.java, String::class.java), Void.TYPE).on) {
            // A hook reporting on replaces the whole save, so no key is written.
            return
        }
        // Scalar keys here must match the ones load decodes, including the missing separator
        // between prefix and name.
        CacheHelper.encode("${prefix}${sampleRate}", pageMonitor.sampleRate)
        CacheHelper.encode("${prefix}${detectionTimeInterval}", pageMonitor.detectionTimeInterval)
        CacheHelper.encode("${prefix}${detectionTryCount}", pageMonitor.detectionTryCount)
        // Nested configs are delegated with the same underscore-joined prefix load uses.
        ScreenshotThresholdCache.save(pageMonitor.screenshotThreshold, prefix + "_" +screenshotThreshold)
        ScreenShotDetectionConfigCache.save(pageMonitor.screenshotDetectionConfig, prefix + "_" +screenshotDetectionConfig)
        // A null map is stored as a zero count, which load turns back into whatever map the
        // constructor provides rather than null.
        val pageIdDetectionConfigCount = pageMonitor.pageIdDetectionConfig?.size ?: 0
        CacheHelper.encode("$prefix${pageIdDetectionConfig}", pageIdDetectionConfigCount)
        // Indexes follow the map's iteration order, so the key and value written at the same index
        // always belong to one entry.
        pageMonitor.pageIdDetectionConfig?.entries?.forEachIndexed { index, value ->
            CacheHelper.encode("${prefix}_${pageIdDetectionConfig}_key$index", value.key)
            val valueKey = "${prefix}_${pageIdDetectionConfig}_value$index"
            ScreenShotDetectionConfigCache.save(value.value, valueKey)
        }
        // write page_black_list
        val page_black_listList = pageMonitor.page_black_list
        // The count is written even for a null list, so a previously longer list is effectively
        // truncated to zero on the next load.
        val page_black_listListListSize = if (page_black_listList == null) 0 else page_black_listList.size
        CacheHelper.encode("$prefix${page_black_list}", page_black_listListListSize)
        if (pageMonitor.page_black_list != null) {
            // orEmpty only satisfies the type; the surrounding null check already guarantees the
            // list exists.
            for (i in pageMonitor.page_black_list.orEmpty().indices) {
                val v = pageMonitor.page_black_list!![i]
                CacheHelper.encode(IndexedKeyBuilder.build(StringBuilder(prefix).append('_'), page_black_list, '_', i), v)
            }
        }
        // write sampleWhiteList
        val sampleWhiteListList = pageMonitor.sampleWhiteList
        val sampleWhiteListListSize = if (sampleWhiteListList == null) 0 else sampleWhiteListList.size
        CacheHelper.encode("$prefix${sampleWhiteList}", sampleWhiteListListSize)
        if (pageMonitor.sampleWhiteList != null) {
            for (i in pageMonitor.sampleWhiteList.orEmpty().indices) {
                val v = pageMonitor.sampleWhiteList!![i]
                CacheHelper.encode(IndexedKeyBuilder.build(StringBuilder(prefix).append('_'), sampleWhiteList, '_', i), v)
            }
        }
        // write blankPageList
        val blankPageListList = pageMonitor.blankPageList
        val blankPageListListSize = if (blankPageListList == null) 0 else blankPageListList.size
        CacheHelper.encode("$prefix${blankPageList}", blankPageListListSize)
        if (pageMonitor.blankPageList != null) {
            for (i in pageMonitor.blankPageList.orEmpty().indices) {
                val v = pageMonitor.blankPageList!![i]
                CacheHelper.encode(IndexedKeyBuilder.build(StringBuilder(prefix).append('_'), blankPageList, '_', i), v)
            }
        }
        // Scalar writes resume here, matching the order of reads in load.
        CacheHelper.encode("$prefix${blankPageSampleRate}", pageMonitor.blankPageSampleRate)
        CacheHelper.encode("$prefix${compressSize}", pageMonitor.compressSize)
        CacheHelper.encode("$prefix${compressQuality}", pageMonitor.compressQuality)
        CacheHelper.encode("$prefix${screenshotSampleRate}", pageMonitor.screenshotSampleRate)
        // write pageScreenshot
        val pageScreenshotList = pageMonitor.pageScreenshot
        val pageScreenshotListSize = if (pageScreenshotList == null) 0 else pageScreenshotList.size
        // Count key shares the "$prefix$name" shape with the scalar keys, so a list name must
        // never collide with a scalar name.
        CacheHelper.encode("$prefix${pageScreenshot}", pageScreenshotListSize)
        if (pageMonitor.pageScreenshot != null) {
            for (i in pageMonitor.pageScreenshot.orEmpty().indices) {
                val v = pageMonitor.pageScreenshot!![i]
                CacheHelper.encode(IndexedKeyBuilder.build(StringBuilder(prefix).append('_'), pageScreenshot, '_', i), v)
            }
        }
        CacheHelper.encode("$prefix${pageScreenshotSampleRate}", pageMonitor.pageScreenshotSampleRate)
        CacheHelper.encode("$prefix${pageScreenshotTimeInterval}", pageMonitor.pageScreenshotTimeInterval)
        CacheHelper.encode("$prefix${pageScreenshotTryCount}", pageMonitor.pageScreenshotTryCount)
        CacheHelper.encode("$prefix${extraSampleRate}", pageMonitor.extraSampleRate)
        // Last field written; adding a field means adding it to both methods with the same key
        // expression.
        CacheHelper.encode("$prefix${extraMaxSize}", pageMonitor.extraMaxSize)
    }

    /**
     * Exposed as a plain static field; while it is null, load skips its hook and reads from the
     * cache directly.
     */
    @JvmField
    var perfEntry: IAFz3z? = null
}
