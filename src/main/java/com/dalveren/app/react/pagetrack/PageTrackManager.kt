package com.dalveren.app.react.pagetrack

import android.app.Activity
import android.util.Log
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

    @JvmStatic
    @Synchronized
    fun reportStage(activity: Activity, stage: String) {
        val time = stages[activity]?.get(stage) ?: return
        Log.i("PageTrack", "${activity.javaClass.simpleName} $stage at $time")
    }
}
