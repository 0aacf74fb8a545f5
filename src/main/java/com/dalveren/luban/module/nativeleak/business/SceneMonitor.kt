package com.dalveren.luban.module.nativeleak.business

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.dalveren.luban.api.nativeleak.MetricInfo
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.page.PageTracking
import java.util.concurrent.ConcurrentHashMap

/**
 * Marks the native allocations of scenes: a scene's begin and end (and the activities' lifecycle)
 * are tagged in the native log, and with metrics on, the growth of each metric over the scene is
 * logged. Only the scenes of [sceneList] and the pages of [pageList] are followed (all when null);
 * a page shown is a scene until the next page is.
 */
internal class SceneMonitor {
    private companion object {
        const val TAG = "native-monitor"
    }

    var enableMetric = false
    var sceneList: List<String>? = null
    var pageList: List<String>? = null
    var nativeLeakModule: NativeLeakModule? = null

    private val begun = ConcurrentHashMap<String, Pair<String, Array<MetricInfo>>>()
    private var currentPage: String? = null

    fun beginScene(scene: String, tag: String) {
        if (sceneList?.contains(scene) == false && scene != currentPage) return
        begun[scene] = tag to metrics()
        nativeLeakModule?.addTag(NativeLeakModule.SCENE_BEGIN, tag)
    }

    fun endScene(scene: String) {
        val (tag, start) = begun.remove(scene) ?: return
        nativeLeakModule?.addTag(NativeLeakModule.SCENE_END, tag)
        if (!enableMetric) return
        val before = start.associateBy { it.name }
        metrics().forEach {
            val grown = (it.allocSize - it.freeSize) - (before[it.name]?.let { b -> b.allocSize - b.freeSize } ?: 0L)
            LLog.i(TAG, "scene $scene: ${it.name} grew $grown bytes")
        }
    }

    fun onSwitch(context: Context, pageTracking: PageTracking) {
        val page = pageTracking.getPageInfo().pageName
        currentPage?.let { endScene(it) }
        currentPage = if (pageList?.contains(page) != false) page else null
        currentPage?.let { beginScene(it, it) }
    }

    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = lifecycle(activity, "created")

    fun onActivityStarted(activity: Activity) = lifecycle(activity, "started")

    fun onActivityStopped(activity: Activity) = lifecycle(activity, "stopped")

    fun onActivityDestroyed(activity: Activity) = lifecycle(activity, "destroyed")

    private fun lifecycle(activity: Activity, event: String) {
        nativeLeakModule?.addTag(NativeLeakModule.ACTIVITY_LIFECYCLE, "${activity.javaClass.simpleName}:$event")
    }

    private fun metrics(): Array<MetricInfo> = if (enableMetric) nativeLeakModule?.getMetrics() ?: emptyArray() else emptyArray()
}
