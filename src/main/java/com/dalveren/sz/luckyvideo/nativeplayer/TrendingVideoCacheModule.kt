/*
 * Bridges React Native calls to native video caches and preloading. The cold-start cache is read
 * by get and written by set, both under the empty key, so JS always sees the last saved entry.
 * getByUserTag and getPNAR read memory caches, and preloadFetch runs a network fetch on a
 * background executor. rnReady and videoLoadedData take one of two paths chosen by VersionGate:
 * PreloadCenter or TabNativeLoader. Lookups that find nothing resolve with Videos.toJson() rather
 * than rejecting, and thrown errors reject the promise.
 */
package com.dalveren.sz.luckyvideo.nativeplayer

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.annotation.NonNull
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.bizcommon.concurrent.ConcurrentUtils
import com.dalveren.sz.bizcommon.concurrent.RunnableWrapper
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.bizcommon.metrics.performance.jank.JankMonitor
import com.dalveren.sz.bizcommon.metrics.performance.jank.JankPromiseCallback
import com.dalveren.sz.bizcommon.metrics.performance.jank.JankReportTask
import com.dalveren.sz.luckyvideo.common.monitor.fps.FpsMonitor
import com.dalveren.sz.luckyvideo.common.monitor.fps.FpsMonitorTask
import com.dalveren.sz.luckyvideo.common.networkpreload.rn.NetworkPreloadRn
import com.dalveren.sz.luckyvideo.common.rn.preload.PnarRequest
import com.dalveren.sz.luckyvideo.common.rn.preload.UserTagRequest
import com.dalveren.sz.luckyvideo.common.rn.preload.base.PreloadMemoryCache
import com.dalveren.sz.luckyvideo.common.rn.preload.coldstart.ColdStartCache
import com.dalveren.sz.luckyvideo.common.rn.preload.common.LoadMode
import com.dalveren.sz.luckyvideo.common.rn.preload.common.LoaderConstants
import com.dalveren.sz.luckyvideo.common.rn.preload.common.VideoCacheHelper
import com.dalveren.sz.luckyvideo.common.rn.preload.common.Videos
import com.dalveren.sz.luckyvideo.common.rn.preload.pn.PnCache
import com.dalveren.sz.luckyvideo.common.rn.preload.tabnative.TabNativeLoader
import com.dalveren.sz.luckyvideo.common.utils.PromiseUtils
import com.dalveren.sz.luckyvideo.common.utils.UrlUtils
import com.dalveren.sz.luckyvideo.common.utils.VersionGate
import com.dalveren.sz.szthreadkit.executor.ThreadExecutors

@ReactModule(name = TrendingVideoCacheModule.NAME)
class TrendingVideoCacheModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    /**
     * Shared singleton; get and applySet both use key "" so they read and write the same entry.
     */
    private val cache: ColdStartCache = ColdStartCache.INSTANCE

    companion object {
        private const val TAG = "TrendingVideoCacheV2Module"
        const val NAME: String = "TrendingVideoCacheV2Module"

        /**
         * 静态辅助方法：执行预加载操作
         */
        @JvmStatic
        fun doPreload(params: String, promise: Promise?) {
            // Runs off the calling thread; the fetched string is logged and resolved, any
            // Exception rejects, and a null promise lets callers fire and forget.
            ThreadExecutors.getDefaultExecutor().execute {
                try {
                    val result = NetworkPreloadRn.fetch(params)
                    Logger2.info(TAG, result)
                    promise?.resolve(result)
                } catch (e: Exception) {
                    Logger2.error(e, "preload: ${e.stackTrace}")
                    promise?.reject(e)
                }
            }
        }

        /**
         * 静态辅助方法：应用数据集
         */
        private fun applySet(module: TrendingVideoCacheModule, json: String, promise: Promise) {
            try {
                Logger2.info(TAG, "rn set...")
                // A null parse result skips saving but still resolves the promise below.
                val videos = JsonUtils.GsonUtils2.fromJson(json, Videos::class.java)
                
                videos?.let {
                    // Computed before the branch from both mmsData and cacheUrl, then used
                    // differently by each branch.
                    val result = UrlUtils.getUrlResult(it.mmsData, it.cacheUrl)
                    // mmsData takes priority: when it is non-empty, cacheUrl is cleared, type
                    // becomes 1 and only mmsTag is taken from the result. Otherwise the url,
                    // format, updateTime and vid come from the result with type 0, but only if the
                    // result is non-null; a null result leaves every field as parsed.
                    if (!TextUtils.isEmpty(it.mmsData)) {
                        Logger2.info(TAG, "set mmsdata")
                        it.cacheUrl = ""
                        it.type = 1
                        result?.let { r -> it.mmsTag = r.mmsTag }
                    } else {
                        Logger2.info(TAG, "set cache_url")
                        result?.let { r ->
                            it.cacheUrl = r.url
                            it.format = r.format
                            it.updateTime = r.updateTime
                            it.vid = r.vid
                            it.type = 0
                            it.mmsData = ""
                        }
                    }
                    // Keeps a positive timestamp sent by JS and stamps the current time only when
                    // it is zero or negative.
                    if (it.fetchListSuccessTime <= 0) {
                        it.fetchListSuccessTime = System.currentTimeMillis()
                    }
                    // Overwritten on every save, whatever loadMode the JSON carried.
                    it.loadMode = LoadMode.rcmd.name
                    module.cache.save("", it, false)
                }
                // Resolves with no payload once the save has run, or when parsing gave null.
                PromiseUtils.resolve(promise)
            } catch (e: Exception) {
                Logger2.error(e, "rn prefetch set: $json")
                PromiseUtils.reject(promise, e.message)
            }
        }

        /**
         * 静态辅助方法：处理视频数据加载
         */
        private fun handleVideoLoadedData(promise: Promise) {
            Logger2.info(LoaderConstants.withPrefix(TAG), "rn videoLoadedData")
            try {
                if (VersionGate.isEnabled()) {
                    val y1 = PreloadCenter.INSTANCE
                    // Replaced on each call, so only the latest promise receives the callback.
                    y1.jankCallback = JankPromiseCallback(promise)
                    // A load or preload already in progress is reset with pendingState before a
                    // new PreloadTask is posted.
                    if (y1.isLoading || y1.isPreloading) {
                        y1.resetState(y1.pendingState)
                    }
                    ConcurrentUtils.post(PreloadTask(y1))
                } else {
                    // The promise is handed to TabNativeLoader and is not resolved here.
                    TabNativeLoader.INSTANCE.setPromise(promise)
                }
            } catch (e: Throwable) {
                Logger2.error(e, "rn videoLoadedData get error")
                promise.reject(e)
            }
        }
    }

    /**
     * Lets this module replace an existing React Native module registered under the same NAME.
     */
    override fun canOverrideExistingModule(): Boolean = true

    @NonNull
    override fun getName(): String = NAME

    @ReactMethod
    fun get(promise: Promise) {
        Logger2.info(LoaderConstants.withPrefix(TAG), "rn get...")
        try {
            // The raw entry passes through VideoCacheHelper.getVideos; a null or invalid result
            // yields Videos.toJson() instead of an error.
            var videos = cache.get("")
            videos = VideoCacheHelper.getVideos(videos, "")
            if (videos != null && videos.isVideoParamValid) {
                // Cache size is recomputed on every read rather than stored by set.
                videos.cacheSize = UrlUtils.getCacheSize(videos)
                promise.resolve(JsonUtils.GsonUtils2.toJson(videos))
            } else {
                promise.resolve(Videos.toJson())
            }
        } catch (e: Exception) {
            Logger2.error(e, "rn prefetch get error")
            promise.reject(e)
        }
    }

    @ReactMethod
    fun set(json: String, promise: Promise) {
        // Returns immediately; applySet runs through ConcurrentUtils.execute and settles the
        // promise later.
        ConcurrentUtils.execute { applySet(this, json, promise) }
    }

    @ReactMethod
    fun getByUserTag(userTagJson: String, promise: Promise) {
        try {
            Logger2.info(LoaderConstants.withPrefix(TAG), "rn getByUserTag params: $userTagJson")
            val request = JsonUtils.GsonUtils2.fromJson(
                userTagJson,
                UserTagRequest::class.java
            )
            // The request is answered with the empty payload only when it is null or all three
            // identifiers are empty.
            if (request == null || (TextUtils.isEmpty(request.getUserTag()) && TextUtils.isEmpty(request.getReqId()) && TextUtils.isEmpty(request.getVideoId()))) {
                Logger2.info(LoaderConstants.withPrefix(TAG), "videoReqId is empty")
                promise.resolve(Videos.toJson())
            } else {
                // Priority is videoId, then userTag, then reqId; for example userTag "a" with
                // videoId "v" gives key "v".
                var key: String? = null
                if (!TextUtils.isEmpty(request.getVideoId())) {
                    key = request.getVideoId()
                } else if (!TextUtils.isEmpty(request.getUserTag())) {
                    key = request.getUserTag()
                } else if (!TextUtils.isEmpty(request.getReqId())) {
                    key = request.getReqId()
                }
                // Unlike get and getPNAR, no cacheSize is filled in before serializing.
                val videos = PreloadMemoryCache.videoCache.get(key)
                if (videos != null) {
                    promise.resolve(JsonUtils.GsonUtils2.toJson(videos))
                } else {
                    promise.resolve(Videos.toJson())
                }
                Logger2.info(LoaderConstants.withPrefix(TAG), "getByUserTag for $key")
            }
        } catch (e: Throwable) {
            Logger2.error(e, "rn getByUserTag error$userTagJson")
            promise.reject(e)
        }
    }

    @ReactMethod
    fun preloadFetch(queryJson: String, promise: Promise) {
        Logger2.info(TAG, "preloadFetch call， params:$queryJson")
        // Delegates to doPreload, so the promise settles on the default executor thread.
        doPreload(queryJson, promise)
    }

    @ReactMethod
    fun cancel(requestId: Int, promise: Promise) {
        Logger2.info(LoaderConstants.withPrefix(TAG), "rn cancel")
        try {
            // Only the non-gated path asks TabNativeLoader to cancel; the gated path just
            // resolves.
            if (!VersionGate.isEnabled()) {
                TabNativeLoader.INSTANCE.cancel("rn cancel")
            }
            PromiseUtils.resolve(promise)
        } catch (e: Throwable) {
            promise.reject(e)
        }
    }

    @ReactMethod
    fun rnReady(fromH5: Int, promise: Promise) {
        Logger2.info(LoaderConstants.withPrefix(TAG), "rn rnReady")
        try {
            if (VersionGate.isEnabled()) {
                val y1 = PreloadCenter.INSTANCE
                // 防止空指针
                if (y1.preloadState == null) {
                    y1.preloadState = PreloadCenter.PreloadState().apply { ready = true }
                }
                promise.resolve(JsonUtils.GsonUtils2.toJson(y1.preloadState))
            } else {
                val loader = TabNativeLoader.INSTANCE
                // Data is serialized before clear, so the reply carries what the loader held;
                // clearing first would send cleared data.
                promise.resolve(JsonUtils.GsonUtils2.toJson(loader.data))
                loader.clear()
            }

            // 性能监控逻辑
            FpsMonitor.getInstance(reactApplicationContext).run {
                // Monitors are posted to the main looper with a 1000 ms delay after the reply; the
                // FPS task is always posted, the jank task only when JankMonitor is enabled.
                Handler(Looper.getMainLooper()).postDelayed(RunnableWrapper(FpsMonitorTask(this)), 1000)
            }
            JankMonitor.getInstance().run {
                if (isEnabled) Handler(Looper.getMainLooper()).postDelayed(RunnableWrapper(JankReportTask(this)), 1000)
            }
        } catch (e: Throwable) {
            promise.reject(e)
        }
    }

    @ReactMethod
    fun videoLoadedData(requestId: Int, promise: Promise) {
        // Work runs off the bridge thread; the promise is settled by whichever loader path
        // handleVideoLoadedData picks.
        ConcurrentUtils.execute { handleVideoLoadedData(promise) }
    }

    @ReactMethod
    fun getPNAR(videoId: String, promise: Promise) {
        Logger2.info(LoaderConstants.withPrefix(TAG), "rn getPNAR... videoId: $videoId")
        try {
            // The incoming string is parsed as JSON into a PnarRequest; a null request or an empty
            // video id returns the empty payload.
            val request = JsonUtils.GsonUtils2.fromJson(
                videoId,
                PnarRequest::class.java
            )
            if (request != null && !TextUtils.isEmpty(request.getVideoId())) {
                val videos = PnCache.videoCache.get(request.getVideoId())
                if (videos != null) {
                    // Cache size is attached to the PnCache entry before it is serialized.
                    videos.cacheSize = UrlUtils.getCacheSize(videos)
                    promise.resolve(JsonUtils.GsonUtils2.toJson(videos))
                } else {
                    promise.resolve(Videos.toJson())
                }
            } else {
                promise.resolve(Videos.toJson())
            }
        } catch (e: Exception) {
            Logger2.error(e, "rn prefetch get error")
            promise.reject(e)
        }
    }

}
