/*
 * Routes tracking events from the virtual-view home feed to trackers and keeps impression caches
 * in step with tab and refresh events. Click payloads enter through the static handleClickEvent,
 * which sends a cleaned payload to the click tracker and, in a separate step, any ads payload to
 * the ads trackers. Video events go from reportVideoEvent either to the engine as playback events,
 * when the component carries an internal_id, or to reportVideoState, which picks a tracker from
 * the pageSection. The event handlers share impressionTracker; while it is null they return
 * without any effect.
 */
package com.dalveren.app.ui.home.native_home.engine.delegate

import androidx.annotation.Keep
import com.garena.android.appkit.logging.Logger2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine
import com.dalveren.app.ui.home.native_home.engine.UbtJsonHelper
import com.dalveren.app.ui.home.native_home.tracker.AdsTracker
import com.dalveren.app.ui.home.native_home.tracker.ItemAdsTracker
import com.dalveren.app.ui.home.native_home.tracker.NativeHomeTracker
import com.dalveren.app.ui.home.native_home.tracker.VideoTracker
import com.dalveren.impression.ImpressionManager
import com.dalveren.impression.interceptor.ImpressionInterceptor
import com.dalveren.leego.eventbus.Event
import com.dalveren.leego.vaf.virtualview.Helper.VVImpressionCacheInterceptor
import com.dalveren.leego.vaf.virtualview.event.EventData
import com.dalveren.protocol.ads.action.TrackingOperationType
import org.json.JSONObject

class LeegoUbtReporterDelegate {

    val state = ReporterState()
    /**
     * Impression manager whose interceptor caches the event handlers below clear; while null,
     * those handlers do nothing.
     */
    var impressionTracker: ImpressionManager? = null

    companion object {

        @JvmStatic
        fun handleClickEvent(delegate: LeegoUbtReporterDelegate, obj: JSONObject) {
            // An empty JSON object is ignored, so neither the click report nor the ads report
            // runs.
            if (obj.length() > 0) {
                try {
                    val targetType = obj.optString("targetType")
                    // Tab clicks skip the generic click report, but the ads block below still runs
                    // for them because it sits in its own try.
                    if (targetType != "tab") {
                        val clickJson = UbtJsonHelper.copyJson(obj)
                        clickJson.remove("vv_tracking_cache_key")
                        // Item clicks lift tracker_id from extra.click to the top level and drop
                        // extra; if any level is missing, org.json's put with a null value removes
                        // the tracker_id key instead of storing null.
                        if (obj.optString("targetType") == "item") {
                            val extra = obj.optJSONObject("extra")
                            val click = extra?.optJSONObject("click")
                            val trackerId = click?.opt("tracker_id")
                            clickJson.put("tracker_id", trackerId)
                            clickJson.remove("extra")
                        }
                        NativeHomeTracker.reportClick(
                            null,
                            clickJson,
                            1,
                        )
                    }
                } catch (e: Exception) {
                    // Failures are only logged, so the ads report below still gets its chance to
                    // run.
                    Logger2.d(e)
                }

                try {
                    // Ads 点击上报
                    val adsData = obj.optJSONObject("ads_data") ?: obj.optJSONObject("adsData")
                    if (adsData != null) {
                        val itemAdsType = "item_ads"
                        // A missing ads_type counts as banner, so only an explicit item_ads value
                        // goes to the item ads tracker; every other type is reported as a click
                        // through one of two ads paths, chosen by a feature toggle.
                        if (adsData.optString("ads_type", "banner") == itemAdsType) {
                            val adsClick = adsData.optString("ads_click", "")
                            ItemAdsTracker.reportClick(adsClick ?: "")
                        } else if (ShopeeApplication.get().component.featureToggleManager().isEnabled("4401f448c159f027056b88d7555e1ef5f986deab54d2738d2cd2324151cfcf80", null)) {
                            AdsTracker.reportAdsData(AdsTracker.parseAdsData(adsData), TrackingOperationType.CLICK.value)
                        } else {
                            val adsEvent = AdsTracker.buildAdsEvent(adsData, TrackingOperationType.CLICK.value)
                            AdsTracker.reportAdsEvent(adsEvent)
                        }
                    }
                } catch (e: Exception) {
                    Logger2.d(e)
                }
            }
        }
    }

    fun getLocation(data: EventData): Int =
        try {
            // A missing location key, component data that is not a JSONObject (a
            // ClassCastException) or any other failure all yield -1.
            val componentData = data.mVB.getViewCache().componentData as JSONObject
            componentData.optInt("location", -1)
        } catch (e: Exception) {
            -1
        }

    /**
     * 上报视频事件 (播放/停止)
     */
    fun reportVideoEvent(action: Int, data: EventData) {
        try {
            val ubtOperationData = data.mVB.getUbtOperationData()
            val location = getLocation(data)

            // 有 internal_id 时按视频播放事件上报
            try {
                // internal_id takes priority: when present, only the playback event is sent and
                // the state report is skipped; any error in this block falls through to the state
                // report instead of aborting.
                val componentData = data.mVB.getViewCache().componentData as JSONObject
                val internalId = componentData.optLong("internal_id", -1L)
                // The view's id is what the engine receives as the tracking cache key.
                val vvTrackingCacheKey = data.mVB.id
                if (internalId != -1L) {
                    reportVideoPlayback(action, internalId, vvTrackingCacheKey)
                    return
                }
            } catch (e: Exception) {
            }

            // 上报视频状态
            if (ubtOperationData.length > 0) {
                reportVideoState(action, ubtOperationData, location)
            }
        } catch (e: Exception) {
            // ignore error
        }
    }

    /**
     * Action 10 sends onVideoStartPlaying and 11 sends onVideoStopPlaying; any other action sends
     * nothing.
     */
    fun reportVideoPlayback(action: Int, internalId: Long, vvTrackingCacheKey: Int) {
        when (action) {
            10 -> {
                // Creates the shared engine on demand with double-checked locking, so the event
                // has an engine to go to even when none was created earlier.
                if (NativeHomeEngine.instance == null) {
                    synchronized(NativeHomeEngine::class.java) {
                        if (NativeHomeEngine.instance == null) {
                            NativeHomeEngine.instance = NativeHomeEngine()
                        }
                    }
                }
                NativeHomeEngine.instance?.sendEvent(
                        internalId,
                        "onVideoStartPlaying",
                        vvTrackingCacheKey,
                        null,
                        null,
                        null,
                )
            }
            11 -> {
                if (NativeHomeEngine.instance == null) {
                    synchronized(NativeHomeEngine::class.java) {
                        if (NativeHomeEngine.instance == null) {
                            NativeHomeEngine.instance = NativeHomeEngine()
                        }
                    }
                }
                NativeHomeEngine.instance?.sendEvent(
                        internalId,
                        "onVideoStopPlaying",
                        vvTrackingCacheKey,
                        null,
                        null,
                        null,
                )
            }
        }
    }

    /**
     * Action 10 reads the video_start object and 11 the video_end object; invalid JSON throws here
     * and is swallowed by the outer catch in reportVideoEvent.
     */
    fun reportVideoState(action: Int, ubtOperationData: String, location: Int) {
        when (action) {
            10 -> {
                val videoStartJson = JSONObject(ubtOperationData).optJSONObject("video_start")
                val pageSection = videoStartJson?.optString("pageSection")
                // For daily_discover, a targetType of video passes false and any other target
                // passes true as the second argument, together with the whole operation string and
                // the location.
                if ("daily_discover" == pageSection) {
                    if ("video" == videoStartJson.optString("targetType")) {
                        VideoTracker.reportVideoStart(ubtOperationData, false, location)
                    } else {
                        VideoTracker.reportVideoStart(ubtOperationData, true, location)
                    }
                } else if ("shopee_live" == pageSection) {
                    NativeHomeTracker.reportVideoEvent(videoStartJson)
                }
            }
            11 -> {
                val videoEndJson = JSONObject(ubtOperationData).optJSONObject("video_end")
                val pageSection = videoEndJson?.optString("pageSection")
                if ("daily_discover" == pageSection) {
                    if ("video" == videoEndJson.optString("targetType")) {
                        VideoTracker.reportVideoEnd(ubtOperationData, false, location)
                    } else {
                        VideoTracker.reportVideoEnd(ubtOperationData, true, location)
                    }
                } else if ("shopee_live" == pageSection) {
                    NativeHomeTracker.reportVideoEvent(videoEndJson)
                } else {
                    NativeHomeTracker.reportVideoEvent(JSONObject(ubtOperationData))
                }
            }
        }
    }

    /**
     * 监听 DD 刷新事件，清空 DD 相关的 VVImpressionCacheInterceptor 缓存
     */
    @Keep
    @Suppress("unused")
    fun onDDAutoRefreshTriggered(event: Event) {
        // Gathers interceptors from the child managers first and then the manager's own, and
        // clears only view-level caches holding at least one key that contains dd., leaving all
        // other caches untouched.
        val manager = impressionTracker ?: return
        val interceptors = mutableListOf<ImpressionInterceptor>()
        for (container in manager.childManagers) {
            interceptors.addAll(
                container.interceptors.filterIsInstance<ImpressionInterceptor>()
            )
        }
        interceptors.addAll(manager.interceptors.filterIsInstance<ImpressionInterceptor>())
        interceptors
            .filterIsInstance<VVImpressionCacheInterceptor>()
            .filter { interceptor -> interceptor.cache.any { it.contains("dd.") } }
            .forEach { interceptor -> interceptor.clearImpressionCache() }
    }

    /** TabBar 切换事件：tab 可见时清空所有 ImpressionCacheInterceptor，并同步可见状态 */
    @Keep
    @Suppress("unused")
    fun onHomeTabVisibilityChanged(event: Event) {
        // Only the exact string true counts as visible; a missing arg or any other value sets
        // visibility to false.
        val visible = event.args["visible"] == "true"
        if (visible) {
            // Tab 回到 Home 时，清空所有 ImpressionCacheInterceptor
            clearImpressionCaches()
        }

        // Caches are cleared before visibility is updated, so the manager is told the tab is
        // visible only after its caches are empty.
        impressionTracker?.setUserVisible(visible)
    }

    /** 刷新触发时清空 ImpressionCacheInterceptor 缓存 */
    @Keep
    @Suppress("unused")
    fun onHomeTabRefreshTriggered(event: Event) {
        clearImpressionCaches()
    }

    /**
     * Clears every cache-type interceptor without filtering by key, unlike the DD handler; an
     * interceptor that is of both types receives both clears.
     */
    fun clearImpressionCaches() {
        val manager = impressionTracker ?: return
        // 从 ImpressionManager 的子 manager 和自身的 interceptors 中获取所有拦截器
        val interceptors = mutableListOf<ImpressionInterceptor>()
        for (container in manager.childManagers) {
            interceptors.addAll(
                container.interceptors.filterIsInstance<ImpressionInterceptor>()
            )
        }
        interceptors.addAll(manager.interceptors.filterIsInstance<ImpressionInterceptor>())
        // 清空 VVImpressionCacheInterceptor 和 ImpressionCacheInterceptor 的缓存
        for (interceptor in interceptors) {
            if (interceptor is com.dalveren.impression.interceptor.ImpressionCacheInterceptor) {
                interceptor.cache.clear()
            }
            if (interceptor is com.dalveren.leego.vaf.virtualview.Helper.VVImpressionCacheInterceptor) {
                interceptor.clearImpressionCache()
            }
        }
    }
}
