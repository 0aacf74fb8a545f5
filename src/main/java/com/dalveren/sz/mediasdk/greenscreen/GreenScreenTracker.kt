package com.dalveren.sz.mediasdk.greenscreen

import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.google.gson.JsonObject

/**
 * The green-screen panel's tracking state (the job, its source and page, the scene and entry) and
 * its section names: 0 manual cut, 1 AI cut, 2 safe frame.
 */
object GreenScreenTracker {
    @JvmField var setupTipShowing: Boolean = false
    @JvmField var source: String? = null
    @JvmField var jobId: String? = null
    @JvmField var pageName: String = "green_screen"
    @JvmField var prePage: String = ""
    @JvmField var trackSceneType: Int = 0
    @JvmField var trackEntryType: Int = 0
    private val usedSections = LinkedHashSet<String>()
    private val openedSections = LinkedHashSet<String>()

    @JvmStatic
    fun getPageName(): String = pageName

    @JvmStatic
    fun getPrePage(): String = prePage

    @JvmStatic
    fun getSectionName(item: Int): String = when (item) {
        0 -> "Manual_Cut"
        1 -> "AI_Cutout"
        2 -> "Safe_Frame"
        else -> ""
    }

    @JvmStatic
    fun markSectionUsed(name: String) {
        usedSections.add(name)
    }

    @JvmStatic
    fun markSectionOpened(name: String) {
        openedSections.add(name)
    }

    /** The panel's entry was shown, with the sections used and opened so far. */
    @JvmStatic
    fun reportExposure() {
        if (setupTipShowing) return
        TrackReporter.instance.report(jobId, "green_screen_exposure", JsonObject().apply {
            addProperty("page", pageName)
            addProperty("pre_page", prePage)
            addProperty("used_sections", usedSections.joinToString(","))
            addProperty("opened_sections", openedSections.joinToString(","))
        })
    }
}
