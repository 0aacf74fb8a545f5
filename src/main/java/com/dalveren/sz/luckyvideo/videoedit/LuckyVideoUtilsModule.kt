/*
 * Bridges native helpers to React Native JavaScript. The helpers cover feature-flag setup with
 * share-cache cleanup, React memory trimming, video and device info queries, video-tab visibility,
 * log and screenshot upload, and saving videos or images with optional watermarks. Most methods
 * take a JSON string, parse it with Gson and answer through the Promise. The work runs on
 * background executors (ConcurrentUtils, or RxJava on the ExecutorUtils executor), and only the
 * tab-visibility check goes through the main looper. The nested classes define the JSON shapes
 * that are parsed from or sent back to JavaScript, with keys fixed by SerializedName.
 */
package com.dalveren.sz.luckyvideo.videoedit

import android.content.ComponentCallbacks2
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.garena.reactpush.util.ExecutorUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonSyntaxException
import com.dalveren.app.sdk.modules.ReactViewFactory
import com.dalveren.app.util.NetworkUtil
import com.dalveren.sdk.modules.app.react.ReactModuleProvider
import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.bizcommon.AppContextHolder
import com.dalveren.sz.bizcommon.concurrent.ConcurrentUtils
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.bizcommon.mediastore.MediaStoreUtils
import com.dalveren.sz.bizcommon.utils.FileUtils2
import com.dalveren.sz.bizcommon.utils.StorageDirs
import com.dalveren.sz.loadtask.bandwidth.BandwidthMonitor
import com.dalveren.sz.luckyvideo.app.AppHolder
import com.dalveren.sz.luckyvideo.common.utils.ConstantUtil
import com.dalveren.sz.luckyvideo.common.utils.LuckyVideoConfig
import com.dalveren.sz.luckyvideo.common.utils.PromiseUtils
import com.dalveren.sz.luckyvideo.common.utils.VersionGate
import com.dalveren.sz.luckyvideo.common.utils.track.device.DeviceInfoCollector
import com.dalveren.sz.luckyvideo.common.utils.track.device.ThermalStatusReader
import com.dalveren.sz.luckyvideo.common.rn.uploader.LogUploadTask
import com.dalveren.sz.luckyvideo.common.rn.uploader.LogUploader4Rn
import com.dalveren.sz.luckyvideo.common.rn.uploader.ScreenshotUploadTask
import com.dalveren.sz.luckyvideo.common.rn.uploader.ScreenshotUploader4Rn
import com.dalveren.sz.luckyvideo.publishvideo.publish.utils.PublishWatermarkUtils
import com.dalveren.sz.luckyvideo.share.ShareCacheManager
import com.dalveren.sz.luckyvideo.share.data.SaveData
import com.dalveren.sz.luckyvideo.share.data.ShareImageData
import com.dalveren.sz.luckyvideo.share.data.ShareRecord
import com.dalveren.sz.luckyvideo.share.data.ShareVideoData
import com.dalveren.sz.luckyvideo.share.util.ImagePathHelper
import com.dalveren.sz.luckyvideo.share.util.VideoWatermarkHelper
import com.dalveren.sz.luckyvideo.videoedit.module.SupportedFeaturesParam
import com.dalveren.sz.luckyvideo.videoedit.module.SupportedFeaturesResult
import com.dalveren.sz.mmsplayer.MmsPlayerInitializer
import com.dalveren.sz.mmsplayer.player.exoplayer.prefetch.VideoCacheUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * The module registers under NAME and implements LifecycleEventListener, but of its three
 * callbacks only onHostDestroy does anything, and that is just logging.
 */
@ReactModule(name = LuckyVideoUtilsModule.NAME)
class LuckyVideoUtilsModule(context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context), LifecycleEventListener {
    companion object {
        private const val TAG = "LuckyVideoUtilsModule"
        /**
         * JavaScript looks the module up by this string, and getName returns it.
         */
        const val NAME = "LuckyVideoUtilsModule"

        /**
         * Kotlin turns a null message into the text "null" before the suffix is added, so a report
         * is sent even for exceptions without a message.
         */
        @JvmStatic
        fun logInternalError(e: Throwable) {
            Logger2.report(e.message + "Internal error!!!")
        }
    }

    override fun onHostResume() {

    }

    override fun onHostPause() {

    }

    override fun onHostDestroy() {
        Logger2.log(TAG, "onHostDestroy execute")

    }

    override fun getName(): String {
        return NAME
    }

    /**
     * Returning true lets this module replace another native module already registered under the
     * same name.
     */
    override fun canOverrideExistingModule(): Boolean = true

    @ReactMethod
    fun setSupportedFeatures(featuresParams: String, promise: Promise) {
        try {
            Logger2.log(TAG, "setSupportedFeatures $featuresParams")
            val gson = Gson()
            val param = gson.fromJson(
                featuresParams,
                SupportedFeaturesParam::class.java
            )
            // The flag is set before the cleanup is queued, so the stored value does not depend on
            // how the cleanup goes.
            ConstantUtil.getInstance().isEnabled = param.enabled
            // Removes cached share entries, then clears the autoClean directory
            ConcurrentUtils.execute {
                // initialize() is called before cacheDir, readEntityJson or removeEntity are used.
                val manager = ShareCacheManager()
                try {
                    manager.initialize()
                    // listFiles returns null when the path is not a readable directory; both null
                    // and an empty array skip the loop and go straight to the autoClean step.
                    val items = File(manager.cacheDir).listFiles()
                    if (items != null && items.isNotEmpty()) {
                        for (item in items) {
                            if (item.isDirectory()) {
                                continue
                            }
                            val name = item.getName()
                            if (!name.endsWith(".txt")) {
                                continue
                            }
                            // Every ".txt" in the name is removed, so "abc.txt" gives key "abc",
                            // and "a.txt.txt" gives key "a".
                            val key = name.replace(".txt", "")
                            val json = manager.readEntityJson(key)
                            if (TextUtils.isEmpty(json)) {
                                continue
                            }
                            // Only entries whose JSON parses into a non-null ShareRecord are
                            // removed; malformed entries are logged and their files kept. The
                            // record's fields are not checked.
                            var data: ShareRecord? = null
                            try {
                                data =
                                    gson.fromJson(json, ShareRecord::class.java)
                            } catch (e: JsonSyntaxException) {
                                Logger2.error(e, "parse entity error")
                            }
                            if (data == null) {
                                continue
                            }
                            // A failed removeEntity is logged and does not stop the matching file
                            // at getFilePath(key) from being deleted. The result of delete is not
                            // checked.
                            try {
                                manager.removeEntity(key)
                            } catch (e: Throwable) {
                                Logger2.error(e, "Internal Error!!!!")
                            }
                            val path = manager.getFilePath(key)
                            val f = File(path)
                            if (f.exists()) {
                                f.delete()
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // This catch keeps a failure in the share-cache pass from skipping the
                    // autoClean directory cleanup below.
                    Logger2.error(e, "deleteHadSharePostRes")
                }
                // The directory's contents are cleared first, then the directory itself is
                // deleted.
                val dir = StorageDirs.getDir("autoClean")
                FileUtils2.clearDirectory(dir)
                FileUtils2.delete(File(dir.path))
            }
            promise.resolve(gson.toJson(SupportedFeaturesResult()))
        } catch (e: Throwable) {
            Logger2.error(e, "setSupportedFeatures")
            promise.reject(e)
        }
    }

    @ReactMethod
    fun trimMemory(promise: Promise) {
        try {
            if (VersionGate.isSupported()) {
                var provider: ReactModuleProvider? = LuckyVideoConfig.getInstance().reactModuleProvider
                if (provider != null) {
                    (provider as ReactViewFactory).getReactInstanceManager()
                        .getMemoryPressureRouter().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND)
                    Logger2.log(TAG, "trimMemory from js")
                }
            }
            PromiseUtils.resolveEmpty(promise)
        } catch (e: Throwable) {
            Logger2.log(TAG, e.toString())
        }
    }

    @ReactMethod
    fun getVideoInfo(param: String, promise: Promise) {
        ConcurrentUtils.executeAsync {
            if (DeviceInfoCollector.cpuUsage.isEmpty()){
                DeviceInfoCollector.collectCpuUsage()
            }
            getVideoInfoInBgThread(param, promise)
        }
    }

    @ReactMethod
    fun isVideoTabShow(promise: Promise) {
        try {
            Handler(Looper.getMainLooper()).postDelayed({getVideoTabStatusDelay(promise)}, 1000)
        } catch (e: Throwable) {
            Logger2.error(e, "isVideoTabShow")
            promise.reject(e)
        }
    }

    private fun getVideoTabStatusDelay(promise: Promise) {
        val videoTabStatus = VideoTabStatus()
        // The full package name is needed because the nested VideoTabStatus below shadows the
        // shared class of the same name.
        videoTabStatus.isShow = com.dalveren.sz.luckyvideo.common.videotab.VideoTabStatus.current.isVisible
        promise.resolve(JsonUtils.GSON.toJson(videoTabStatus))
        Logger2.log(TAG, "isVideoTabShow: ${videoTabStatus.isShow}")
    }

    private fun getVideoInfoInBgThread(param: String, promise: Promise) {
        // Each requested key fills its field on its own, and unknown keys are ignored. If the
        // request is null or infoKeys is missing or empty, a default VideoInfo2 is returned: speed
        // -1, cacheSize 0. Any exception rejects the promise with that exception.
        Logger2.log(TAG, "getVideoInfo param $param")
        try {
            val request = JsonUtils.GSON.fromJson(param, VideoInfoRequest::class.java)
            val infoKeys = request?.infoKeys
            if (request == null || infoKeys == null || infoKeys.isEmpty()) {
                promise.resolve(JsonUtils.GSON.toJson(VideoInfo2()))
                return
            }
            val info = VideoInfo2()

            if (infoKeys.contains("speed")) {
                val speed =
                    BandwidthMonitor.getInstance(MmsPlayerInitializer.getContext()).getBandwidthEstimate()
                info.speed = speed
            }
            if (infoKeys.contains("cacheSize")) {
                // A non-empty mmsData takes precedence, and the URL is passed as "" when absent.
                // If both mmsData and url are empty, cacheSize stays 0.
                if (!TextUtils.isEmpty(request.mmsData)) {
                    val size = VideoCacheUtils.queryCachedSize(
                        request.url.orEmpty(),
                        request.mmsData,
                        null
                    )
                    info.cacheSize = size
                } else if (!TextUtils.isEmpty(request.url)) {
                    val size: Long =
                        VideoCacheUtils.queryCachedSize(request.url.orEmpty(), null, null)
                    info.cacheSize = size
                }
            }
            if (infoKeys.contains("deviceInfo")) {
                // An empty thermal list gets one reading from ThermalStatusReader appended. Empty
                // battery, CPU temperature and CPU usage lists are filled through the collector's
                // own collect calls instead.
                var thermalStatus = DeviceInfoCollector.thermalStatus
                if (thermalStatus.isEmpty()) {
                    thermalStatus.add(ThermalStatusReader.read())
                }
                var batteryTemperature = DeviceInfoCollector.batteryTemperature
                if (batteryTemperature.isEmpty()) {
                    DeviceInfoCollector.collectBatteryTemperature()
                }
                val cpuTemperature = DeviceInfoCollector.cpuTemperature
                if (cpuTemperature.isEmpty()) {
                    DeviceInfoCollector.collectCpuTemperature()
                }
                val cpuUsage = DeviceInfoCollector.cpuUsage
                if (cpuUsage.isEmpty()) {
                    DeviceInfoCollector.collectCpuUsage()
                }
                info.deviceInfo = DeviceInfo(thermalStatus, batteryTemperature, cpuTemperature, cpuUsage)
            }

            // JavaScript gets the result before the collector report is sent. A report failure
            // still reaches the catch, which then tries to reject an already-resolved promise.
            promise.resolve(JsonUtils.GSON.toJson(info))
            DeviceInfoCollector.report(1)
            Logger2.log(TAG, "getVideoInfo to rn: $info")
        } catch (e: Throwable) {
            Logger2.error(e, "getVideoInfo: $param")
            promise.reject(e)
        }
    }


    /**
     * Sent to JavaScript as {"isShow": true|false}.
     */
    class VideoTabStatus {
        @SerializedName("isShow")
        var isShow = false

    }

    /**
     * Expected input shape. infoKeys selects among "speed", "cacheSize" and "deviceInfo"; url and
     * mmsData are used only for cacheSize.
     */
    class VideoInfoRequest {
        @SerializedName("url")
        var url: String? = null

        @SerializedName("infoKeys")
        var infoKeys: List<String>? = null

        @SerializedName("mmsData")
        var mmsData: String? = null

    }

    /**
     * speed stays -1 and cacheSize stays 0 unless their keys are requested. deviceInfo stays null
     * unless "deviceInfo" is requested. toString leaves out deviceInfo, so the log line shows only
     * speed and cacheSize.
     */
    class VideoInfo2 {
        @SerializedName("speed")
        var speed : Long= -1
        @SerializedName("cacheSize")
        var cacheSize: Long = 0
        @SerializedName("deviceInfo")
        var deviceInfo: DeviceInfo ?= null
        override fun toString(): String {
            return "VideoInfo{" +
                    " speed=" + speed +
                    ", cacheSize=" + cacheSize +
                    '}'
        }
    }

    /**
     * Built from the four DeviceInfoCollector lists and serialized with snake_case keys.
     */
    class DeviceInfo (
        @SerializedName("thermal_status")
        var thermalStatus: List<String>?,
        @SerializedName("battery_temperature")
        var batteryTemperature: List<Int>?,
        @SerializedName("cpu_temperature")
        var cpuTemperature: List<Int>?,
        @SerializedName("cpu_usage")
        var cpuUsage: List<Int>?,
    )

    @ReactMethod
    fun getNativeLog(promise: Promise) {
        val task = LogUploader4Rn()
        Logger2.log("LogUploader4Rn", "Start to uploadLog")
        ConcurrentUtils.execute(LogUploadTask(task, promise))
    }

    @ReactMethod
    fun getCurrentScreenshot(param: String?, promise: Promise) {
        val screenUploader = ScreenshotUploader4Rn(reactApplicationContext)
        Logger2.log("ScreenshotUploader4Rn", "Start to uploadScreenShot")
        ConcurrentUtils.execute(ScreenshotUploadTask(screenUploader, promise))
    }

    @ReactMethod
    fun consoleLog(param: String?, promise: Promise) {
        try {
            Logger2.log("consoleLog", param)
            PromiseUtils.resolveEmpty(promise)
        } catch (e: Throwable) {
            Logger2.error(e, "consoleLog $param")
            PromiseUtils.reject(promise, e.message)
        }
    }

    @ReactMethod
    fun saveVideo(param: String, promise: Promise) {
        Logger2.log(TAG, "saveVideo $param")
        io.reactivex.Flowable.just(0)
            .map(object : Function<Int, String> {
                override fun apply(value: Int): String {
                    val data = Gson().fromJson(param, ShareVideoData::class.java)
                    if (data != null) {
                        val helper = VideoWatermarkHelper()
                        helper.process(data, PreloadTask(this@LuckyVideoUtilsModule, data, helper))
                    }
                    return ""
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.from(ExecutorUtils.getExecutor()))
            .subscribe({ _: String? -> }, { e: Throwable -> logInternalError(e) })

    }

    @ReactMethod
    fun addVideoWatermark(param: String, promise: Promise) {
        Logger2.log(TAG, "addVideoWatermark $param")
        io.reactivex.Flowable.just(0)
            .map(object : Function<Int, String> {
                override fun apply(value: Int): String {
                    val data = Gson().fromJson(param, ShareVideoData::class.java)
                    if (data != null) {
                        val helper = VideoWatermarkHelper()
                        val task: WatermarkTask = WatermarkTask(this@LuckyVideoUtilsModule, data, helper)
                        helper.process(data, task)
                    }
                    return ""
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.from(ExecutorUtils.getExecutor()))
            .subscribe({ _: String? -> }, { e: Throwable -> Logger2.report(e.message + "Internal error!!!") })

    }

    @ReactMethod
    fun saveImg(param: String, promise: Promise) {
        Logger2.log(TAG, "saveImage $param")

        ConcurrentUtils.executeAsync {
            val imageData = JsonUtils.GSON.fromJson(param, ShareImageData::class.java)
            if (imageData == null || imageData.getItems()
                    .isEmpty()
            ) {
                Logger2.log(TAG, "saveImage param is invalid!!!")
                promise.reject(Exception("param is invalid!!!"))
                return@executeAsync
            }
            val listener = object {

                fun onImagesReady(list: List<String>) {
                    try {
                        for (imgPath in list) {
                            val file = File(imgPath)
                            MediaStoreUtils.scanFile(AppContextHolder.getContext(),file)
                        }
                        Logger2.log(TAG, "saveImage finish!!!")
                        val data = createSaveData(imageData.getPostId(),0)
                        promise.resolve(data)
                    } catch (e: Throwable) {
                        promise.reject(e)
                        Logger2.error(e, "saveImage!!!")
                    }
                }

            }
            // add watermarks if necessary
            val helper = ImagePathHelper()
            try {
                // The network check comes before any file lookup, so the request is rejected even
                // when every image is already stored locally.
                if (!NetworkUtil().isConnected(AppHolder.context)) {
                    Logger2.log(TAG, "saveImage failed!!!")
                    promise.reject(Exception("getSaveImages network didn't connected!!!"))
                } else if (!imageData.isAddWatermark()) {
                    val list = helper.resolveImages(imageData)
                    listener.onImagesReady(list)
                } else {
                    val items = imageData.getItems()
                    val list: MutableList<String> = ArrayList()
                    for (item in items) {
                        // An item with imageUrl is saved as-is: its cached file is used, or it is
                        // downloaded first. An item with only watermarkUrl is cached or downloaded
                        // the same way, then the path returned by addWatermark is listed. Items
                        // with neither URL, or whose download fails, are skipped, so a resolved
                        // result may cover fewer files than items.
                        if (!TextUtils.isEmpty(item.getImageUrl())) {
                            val path: String = helper.buildLocalPath(
                                item.getImageUrl(),
                                imageData.getPostId()
                            )
                            if (FileUtils2.exists(path)) {
                                list.add(path)
                            } else if (helper.download(item.getImageUrl(), path)) {
                                list.add(path)
                            }
                        } else if (!TextUtils.isEmpty(item.getWatermarkUrl())) {
                            val path: String = helper.buildLocalPath(
                                item.getWatermarkUrl(),
                                imageData.getPostId()
                            )
                            if (FileUtils2.exists(path)) {
                                val destPath = PublishWatermarkUtils.addWatermark(
                                    imageData.getPostId(), path, imageData.getUsername()
                                )
                                list.add(destPath)
                            } else if (helper.download(item.getWatermarkUrl(), path)) {
                                val destPath = PublishWatermarkUtils.addWatermark(
                                    imageData.getPostId(), path, imageData.getUsername()
                                )
                                list.add(destPath)
                            }
                        }
                    }
                    listener.onImagesReady(list)
                }
            } catch (e: Throwable) {
                // Any failure while resolving, downloading or watermarking rejects with a generic
                // message, and the real exception is only logged.
                Logger2.log(TAG, "saveImage failed!!!")
                promise.reject(Exception("getSaveImages failed!!!"))
                Logger2.error(e, "getSaveImages")
            }
        }
    }

    /**
     * Builds SaveData JSON for a post. The username is set only when non-empty, and the timestamp
     * is the current epoch time in milliseconds.
     */
    fun createShareData(postId: String, username: String?, type: Int): String {
        val data = SaveData()
        data.setPostId(postId)
        data.setType(type)
        if (!TextUtils.isEmpty(username)) {
            data.setUsername(username)
        }
        data.setTimestamp(System.currentTimeMillis())
        return Gson().toJson(data)
    }

    /**
     * Same as createShareData but never sets a username; saveImg uses it with type 0.
     */
    fun createSaveData(postId: String, type: Int): String {
        val data = SaveData()
        data.setPostId(postId)
        data.setType(type)
        data.setTimestamp(System.currentTimeMillis())
        return Gson().toJson(data)
    }



}
