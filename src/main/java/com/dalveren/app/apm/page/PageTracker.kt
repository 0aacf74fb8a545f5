package com.dalveren.app.apm.page

import com.dalveren.addon.apminfofeatures.PageInfoProvider
import com.dalveren.addon.apminfofeatures.json.MonitorDataJson
import com.dalveren.app.apm.PageTimeManager
import com.dalveren.navigator.ResultSerializer
import java.util.concurrent.ConcurrentHashMap

/**
 * The pages as the APM sees them: the page now shown and the one the user came from (of
 * [pageTimeManager]), and the extra monitor data each page adds.
 */
class PageTracker(private val pageTimeManager: PageTimeManager) : PageInfoProvider {
    private val monitorData = ConcurrentHashMap<String, MutableMap<String, String>>()

    fun currentPageId(): String = pageTimeManager.pageId ?: ""

    fun fromPageId(): String = pageTimeManager.getFromPageId() ?: ""

    /** Adds [json]'s data to the current page's monitor data; gives all of that page's data as JSON. */
    fun setAdditionalMonitorData(json: MonitorDataJson): String {
        val page = monitorData.getOrPut(currentPageId()) { ConcurrentHashMap() }
        json.data?.let { page.putAll(it) }
        return ResultSerializer.serialize(page)
    }
}
