package com.dalveren.app.react.pagetrack

import android.app.Activity
import android.util.Log
import android.view.View
import com.dalveren.luban.common.utils.page.PageTracking
import java.util.WeakHashMap

/** The times a screen reaches the stages of its page's opening; a reported stage is logged. */
object PageTrackManager {
    private val stages = WeakHashMap<Activity, MutableMap<String, Long>>()

    @JvmStatic
    @Synchronized
    fun markStage(activity: Activity, stage: String, group: String, extra: String) {
        stages.getOrPut(activity) { LinkedHashMap() }[stage] = System.currentTimeMillis()
    }

    @JvmStatic
    @Synchronized
    fun stageTime(activity: Activity, stage: String): Long? = stages[activity]?.get(stage)

    private val tabs = WeakHashMap<Activity, PageTracking>()

    /** The screen's stages are then those of the page of its tab, which a report names. */
    @JvmStatic
    @Synchronized
    fun bindTab(activity: Activity, tab: View, tracking: PageTracking) {
        tabs[activity] = tracking
    }

    @JvmStatic
    @Synchronized
    fun reportStage(activity: Activity, stage: String) {
        val time = stages[activity]?.get(stage) ?: return
        val tab = tabs[activity]?.getPage()?.pageName?.let { " ($it)" } ?: ""
        Log.i("PageTrack", "${activity.javaClass.simpleName}$tab $stage at $time")
    }
}
