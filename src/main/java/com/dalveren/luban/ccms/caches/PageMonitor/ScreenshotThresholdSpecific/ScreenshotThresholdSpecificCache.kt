/*
 * Persists one page's screenshot-threshold setting (a page id and a rate) through CacheHelper
 * under keys formed by appending fixed names to the caller's prefix; load rebuilds the model from
 * those keys and save writes them back.
 */
package com.dalveren.luban.ccms.caches.PageMonitor.ScreenshotThresholdSpecific

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object ScreenshotThresholdSpecificCache {
    fun load(prefix: String = ""): CcmsApmConfig.PageMonitor.ScreenshotThresholdSpecific {
        val model  = CcmsApmConfig.PageMonitor.ScreenshotThresholdSpecific()
        // The fresh model's own values are the fallback when a key is missing; if the decode still
        // yields null, an empty string or 0.0 is used.
        model.pageId = CacheHelper.decodeString("$prefix$pageId", model.pageId ?: "") ?: ""
        model.rate = CacheHelper.decodeDouble("$prefix$rate", model.rate) ?: 0.0
        return model
    }

    fun save(model: CcmsApmConfig.PageMonitor.ScreenshotThresholdSpecific, prefix: String = "") {
        CacheHelper.encode("$prefix$pageId", model.pageId ?: "")
        CacheHelper.encode("$prefix$rate", model.rate)
    }

    val pageId = "ScreenshotThresholdSpecific_pageId"
    val rate = "ScreenshotThresholdSpecific_rate"
}
