/*
 * Connects React Native to media picking, detection lookup, video and image upload, image saving
 * and editor resource delivery. A select call parses JSON, builds the media SDK configs, stores a
 * DetectionJob under the SDK job id and parks the promise in MediaSelectPromiseHolder. Detection
 * calls find the job whose pick results hold a uri and ask that job for results. The set*List
 * methods answer requests that the shared RatingProviderImpl holds, and clear each callback after
 * one use. Video uploads are tracked so clear() can cancel them, and the shared maps are guarded
 * by a lock on the class object.
 */
package com.dalveren.feeds.mediapick.rn

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.util.Pair
import androidx.annotation.NonNull
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.dalveren.addon.common.BridgeResults
import com.dalveren.autotracker.AutoTrackerUtils
import com.dalveren.br.R
import com.dalveren.feeds.mediapick.MediaPickEnvironment
import com.dalveren.feeds.mediapick.data.PickResultFile
import com.dalveren.feeds.mediapick.external.ExternalTracker
import com.dalveren.feeds.mediapick.logger.MediaLogger
import com.dalveren.feeds.mediapick.mediastore.MediaStoreHelper
import com.dalveren.feeds.mediapick.permission.PermissionRequest2
import com.dalveren.feeds.mediapick.permission.PermissionTracker
import com.dalveren.feeds.mediapick.rn.data.ImageUploadRnResult
import com.dalveren.feeds.mediapick.rn.data.ImageUploadStatusItem
import com.dalveren.feeds.mediapick.rn.data.MediaSelectRnResult
import com.dalveren.feeds.mediapick.rn.data.MediaSupportSignatureParam
import com.dalveren.feeds.mediapick.rn.data.RnFilterListParam
import com.dalveren.feeds.mediapick.rn.data.RnFilterTabListParam
import com.dalveren.feeds.mediapick.rn.data.RnImagesUploadParam
import com.dalveren.feeds.mediapick.rn.data.RnMagicListParam
import com.dalveren.feeds.mediapick.rn.data.RnMagicTabListParam
import com.dalveren.feeds.mediapick.rn.data.RnSelectParam
import com.dalveren.feeds.mediapick.rn.data.RnUploadParam
import com.dalveren.feeds.mediapick.rn.data.SaveImageRnResult
import com.dalveren.feeds.mediapick.rn.data.UploadRnResult
import com.dalveren.feeds.mediapick.rn.detection.DetectionCallbackAdapter
import com.dalveren.feeds.mediapick.rn.detection.DetectionJob
import com.dalveren.feeds.mediapick.rn.magic.FilterProviderAdapter
import com.dalveren.feeds.mediapick.rn.magic.MagicProviderAdapter
import com.dalveren.feeds.mediapick.rn.magic.RatingProviderImpl
import com.dalveren.feeds.mediapick.rn.magic.StickerProviderAdapter
import com.dalveren.feeds.mediapick.ui.uti.compress.img.ImageCompressor
import com.dalveren.feeds.mediapick.util.ImageLoaderHolder
import com.dalveren.feeds.mediapick.util.imageupload.ImageUploadCallback
import com.dalveren.feeds.mediapick.util.track.FeedTrackReporter
import com.dalveren.feeds.mediapick.util.track.UploadTrackEvent
import com.dalveren.feeds.mediapick.util.videoupload.VideoUploadListener
import com.dalveren.feeds.mediapick.util.videoupload.VideoUploadManager
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.mediasdk.MediaSDKSupportLibrary
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaAlbumConfig
import com.dalveren.sz.mediasdk.config.SSZMediaCameraConfig
import com.dalveren.sz.mediasdk.config.SSZMediaEditConfig
import com.dalveren.sz.mediasdk.config.SSZMediaExportConfig
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.config.SSZMediaMagicModel
import com.dalveren.sz.mediasdk.config.SSZMediaMultipleImageConfig
import com.dalveren.sz.mediasdk.filter.entity.SSZFilterModel
import com.dalveren.sz.mediasdk.filter.entity.SSZFilterTabModel
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicTable
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerListResponse
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerTabResponse
import com.dalveren.sz.picuploadsdk.PicUploader
import com.dalveren.sz.szthreadkit.executor.ThreadExecutors
import com.dalveren.szconfigurationcenter.ConfigCenter
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.apache.commons.io.FileUtils
import org.apache.commons.io.IOUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max

@ReactModule(name = FeedMediaSelectModule.NAME)
class FeedMediaSelectModule(context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {

    /**
     * In-flight video upload managers, used as a set: the value is always 0. Weak keys let a
     * manager drop out once nothing else holds it, and clear() cancels whatever is still present.
     */
    private var managers: MutableMap<VideoUploadManager, Int> = WeakHashMap(4)
    /**
     * DetectionJobs keyed by the job id that SSZMediaManager.createMediaJob returns.
     * pickMediaFromSdk adds entries under the class lock, and findJobAndIndex searches them.
     */
    private var mediaSdkManagers: MutableMap<String, DetectionJob> = ConcurrentHashMap()
    /**
     * Its listener is set in init. doSaveImage sends request events only while that listener is
     * non-null, so replacing the tracker or clearing its listener turns that reporting off.
     */
    var permissionTracker: PermissionTracker = PermissionTracker()
    /**
     * A single provider shared by every job. The SDK adapters pull filter, magic and sticker data
     * through it, and the set*List methods push the answers back into its pending callbacks.
     */
    private var ratingProviderImpl: RatingProviderImpl = RatingProviderImpl()

    init {
        // Installing the listener here is what lets doSaveImage send its app_permission_request
        // events, because that reporting is skipped when the listener is null.
        permissionTracker.listener = PermissionResponseCallback()
    }

    companion object {
        const val NAME = "MediaSelect"
        const val TAG = "FeedMediaSelectModule"
        const val TAG_SELECT = "MediaSelect"
        const val TAG_DETECTION = "MediaDetection"
        const val TAG_UPLOAD = "MediaUpload"

        /**
         * Fallback answer for getMediaDetection: a one-entry map from the url to false. For
         * example, the url "a.jpg" gives {"a.jpg": false}.
         */
        @JvmStatic
        private fun defaultResult(fileUrl: String?): WritableMap {
            return Arguments.createMap().apply {
                putBoolean(fileUrl.orEmpty(), false)
            }
        }
    }

    override fun getName() = NAME

    /**
     * Checks and requests the save-image permissions, then hands off to doSaveImageWithPermission.
     * With no current activity it resolves the empty SaveImageRnResult at once and requests
     * nothing.
     */
    private fun doSaveImage(url: String?, callback: PromiseResolver2<SaveImageRnResult>) {
        val activity = currentActivity
        if (activity == null) {
            callback.resolve(SaveImageRnResult())
            return
        }
        val tracker = permissionTracker
        val permissions = PermissionRequest2.SAVE_IMAGE_PERMISSIONS
        // Reporting runs only when the permission list is non-empty and the tracker has a
        // listener. One app_permission_request event goes out for each permission not yet granted,
        // tagged with the activity's page view id.
        if (permissions != null && permissions.isNotEmpty() && tracker.listener != null) {
            for (per in permissions) {
                val hasPermission = PermissionRequest2.hasPermission(activity, per)
                if (!hasPermission) {
                    // report every permission that is about to be requested
                    val pageViewId = AutoTrackerUtils.getPageViewId(activity)
                    val data = JsonObject()
                    data.addProperty("permission_type", per)
                    data.addProperty("auto_page_view_id", pageViewId)
                    ExternalTracker.trackEvent(activity, "app_permission_request", data)
                }
            }
        }

        // The request reuses SAVE_IMAGE_PERMISSIONS, so the events above describe the same set
        // that is requested here.
        val builder = PermissionRequest2.PermissionRequestBuilder(activity)
        builder.permissions = PermissionRequest2.SAVE_IMAGE_PERMISSIONS
        builder.optional = true
        builder.rationaleCallback = object : PermissionRequest2.RationaleCallback {}
        // Both paths resolve the same promise. A grant saves the image, which gives
        // SaveImageRnResult(0) once it is in the gallery, and a failure gives the no-argument result.
        builder.resultCallback = object : PermissionRequest2.ResultCallback {
            // grantResult is never read: reaching this callback is enough to start the save.
            override fun onResult(grantResult: MutableMap<String, Boolean>?) {
                doSaveImageWithPermission(activity, url.orEmpty(), callback)
            }
        }
        builder.failedCallback = object : PermissionRequest2.FailedCallback {
            override fun onFail(deniedPermissions: MutableMap<String, Boolean>?) {
                callback.resolve(SaveImageRnResult())
            }
        }
        builder.request()
    }

    /**
     * Runs on a background executor thread. It loads the url as a bitmap, writes it as a JPEG at
     * quality 100 under a random UUID file name, registers the file with the gallery and resolves.
     * An IOException resolves the empty result; other exceptions escape to the error handler in
     * doSaveImageWithPermission. The returned empty string exists only because the RxJava 2 map
     * step must produce a non-null value.
     */
    private fun saveImageToGallery(
        activity: Activity,
        url: String,
        callback: PromiseResolver2<SaveImageRnResult>
    ): String {
        var fileOutputStream: FileOutputStream? = null
        try {
            // get() hands back the bitmap directly rather than through a callback, which is why
            // this method is only called from the background scheduler.
            val bitmap = ImageLoaderHolder.get().with(activity).asBitmap().load(url).get()
            val galleryPath = File(androidx.appcompat.c.U(activity), "${UUID.randomUUID()}.jpg")
            fileOutputStream = FileOutputStream(galleryPath)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)

            // Flushing and calling fd.sync put the bytes on disk before MediaStoreHelper is told
            // about the file, so the gallery never sees a half-written JPEG. The stream is closed
            // here and again, quietly, in finally, which does nothing for a stream that is already
            // closed.
            fileOutputStream.flush()
            fileOutputStream.fd.sync()
            IOUtils.closeQuietly(fileOutputStream)

            MediaStoreHelper.addToGallery(activity, galleryPath)
            callback.resolve(SaveImageRnResult(0))
        } catch (e: IOException) {
            callback.resolve(SaveImageRnResult())
        } finally {
            IOUtils.closeQuietly(fileOutputStream)
        }

        return ""
    }

    /**
     * Runs doSaveImage on the UI thread, where the permission request starts. The file work itself
     * is moved off that thread later, in doSaveImageWithPermission.
     */
    @ReactMethod
    fun saveImage(url: String?, promise: Promise) {
        UiThreadUtil.runOnUiThread{
            doSaveImage(url, PromiseResolver2(promise))
        }
    }

    /**
     * A permission result callback that resolves success code 0 whatever the grant map holds. It
     * saves nothing itself.
     */
    class SaveImageCallback(

        private val promise: PromiseResolver2<SaveImageRnResult>

    ) : PermissionRequest2.ResultCallback {
        override fun onResult(grantResult: MutableMap<String, Boolean>?) {
            promise.resolve(SaveImageRnResult(0))
        }
    }

    /**
     * Flowable.just(0) only serves as a trigger. The map step does the whole save on the
     * ThreadExecutors default executor, and observeOn moves the success and error callbacks to the
     * main thread. Any exception thrown inside the map, for example an unchecked one from the
     * image loader, reaches the error lambda, which resolves the empty SaveImageRnResult.
     */
    fun doSaveImageWithPermission(
        activity: Activity,
        url: String,
        callback: PromiseResolver2<SaveImageRnResult>
    ) {
        Flowable.just(0).map {
            saveImageToGallery(
                activity,
                url,
                callback
            )
        }.subscribeOn(
            Schedulers.from(
                ThreadExecutors.getDefaultExecutor()
            )
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { e ->
                androidx.fragment.a.n(e.message, "Internal error!!!")
                callback.resolve(SaveImageRnResult())
            })
    }

    /**
     * Linear search through every registered job's pickResults for an entry whose uri equals
     * fileUrl. It returns that job with the entry's integer key, or (null, -1) when nothing
     * matches. For example, a job holding {0: a.jpg, 1: b.jpg} gives (job, 1) for b.jpg. If two
     * jobs hold the same uri, whichever the map iterates first wins. It takes the same class lock
     * that pickMediaFromSdk takes when adding jobs.
     */
    private fun findJobAndIndex(fileUrl: String): Pair<DetectionJob?, Int> {
        synchronized(FeedMediaSelectModule::class.java) {
            val managers = mediaSdkManagers
            if (managers.isEmpty()) {
                return Pair(null, -1)
            }
            for ((key, value) in managers) {
                val detectionJob = managers[key]
                val results = detectionJob?.pickResults
                if (!results.isNullOrEmpty()) {
                    for ((k1, v1) in results) {
                        if (v1 != null && fileUrl == v1.uri) {
                            return Pair(value, k1)
                        }
                    }
                }
            }

            return Pair(null, -1)
        }
    }

    /**
     * Resolves a BridgeResults object. An empty url or a url no job holds gives error(1, "No
     * detection result"); otherwise it resolves whatever requestDetection passes to the lambda.
     * Every resolve sits in a try, so a failure while converting the result is caught instead of
     * leaving the bridge call. On the success path such a failure is replaced by error(1, "Resolve
     * failed ...").
     */
    @ReactMethod
    fun getEachBodyPartDetectionResult(fileUrl: String?, promise: Promise) {
        androidx.fragment.a.A(TAG, "MediaDetectioneach bodypart result fileUrl is $fileUrl")
        val rec = PromiseResolver2<BridgeResults<*>>(promise)
        if (TextUtils.isEmpty(fileUrl)) {
            try {
                rec.resolve(BridgeResults.error(1, "No detection result"))
            } catch (x: Exception) {
                androidx.fragment.a.A(TAG, "MediaDetection $x")
            }
            return
        }
        // The !! cannot throw here, because TextUtils.isEmpty returned false, and that excludes
        // null.
        val result = findJobAndIndex(fileUrl!!)
        if (result.second != -1 && result.first != null) {
            val job = result.first!!
            job.requestDetection(
                fileUrl,
                result.second,
                { detectionResult ->
                    try {
                        androidx.fragment.a.A(TAG, "MediaDetection Resolve called $detectionResult")
                        rec.resolve(detectionResult)
                    } catch (x: Exception) {
                        androidx.fragment.a.A(TAG, "MediaDetection Resolve failed $detectionResult")
                        rec.resolve(BridgeResults.error(1, "Resolve failed $x"))
                    }
                },
                DetectionCallbackAdapter(job)
            )
        } else {
            androidx.fragment.a.A(TAG, "MediaDetection index error")
            try {
                rec.resolve(BridgeResults.error(1, "No detection result"))
            } catch (x: Exception) {
                androidx.fragment.a.A(TAG, "MediaDetection $x")
            }
        }
    }

    /**
     * Uses the same lookup as getEachBodyPartDetectionResult with different replies. A miss or an
     * empty url resolves the defaultResult map instead of a BridgeResults error. A hit resolves
     * BridgeResults.toResult of the detection result, with no try around the resolve.
     */
    @ReactMethod
    fun getMediaDetection(fileUrl: String?, @NonNull promise: Promise) {
        androidx.fragment.a.A(TAG, "MediaDetection fileUrl is $fileUrl")
        if (TextUtils.isEmpty(fileUrl)) {
            promise.resolve(defaultResult(fileUrl))
            return
        }

        val result = findJobAndIndex(fileUrl!!)
        if (result.second != -1 && result.first != null) {
            result.first!!.requestDetection(
                fileUrl,
                result.second,
                { detectionResult -> promise.resolve(BridgeResults.toResult(detectionResult)) },
                DetectionCallbackAdapter(result.first!!)
            )
        } else {
            androidx.fragment.a.A(TAG, "MediaDetection index error")
            promise.resolve(defaultResult(fileUrl))
        }
    }

    /**
     * Ignores fileUrl. It always resolves a JSON string (not a map) built by Gson, with error 0,
     * an empty error message and data whose needSignature is false.
     */
    @ReactMethod
    fun needVideoSignature(fileUrl: String?, @NonNull promise: Promise) {
        val msg = MediaSupportSignatureParam.SignatureParam()
        msg.setNeedSignature(false)
        val result = MediaSupportSignatureParam()
        result.setData(msg)
        result.setError(0)
        result.setErrorMessage("")
        promise.resolve(Gson().toJson(result))
    }

    /**
     * Reports each permission answer as an app_permission_response event. The data carries the
     * permission name and page view id, and the response string is added on the next step. init
     * installs this as permissionTracker's listener.
     */
    class PermissionResponseCallback : PermissionTracker.PermissionResponseListener {
        override fun onPermissionResponse(
            activity: Activity,
            permission: String,
            pageViewId: String,
            response: String
        ) {
            val data = androidx.core.a.a(
                "permission_type", permission,
                "auto_page_view_id", pageViewId
            )
            data.addProperty("permission_response", response)
            ExternalTracker.trackEvent(activity, "app_permission_response", data)
        }
    }

    /**
     * Returns the pick results of only the first job that the ConcurrentHashMap iterator yields,
     * in the order of that job's pickResults entries. With no jobs it returns a new empty list.
     * The map is read without the class lock.
     */
    fun returnList(): MutableList<PickResultFile> {
        val managers = mediaSdkManagers
        val iterator = managers.entries.iterator()
        if (iterator.hasNext()) {
            return iterator.next().value.pickResults.entries.map { it.value }.toMutableList()
        }
        return mutableListOf()
    }

    /**
     * Parses json into T with the shared JsonUtils gson and turns malformed JSON into null instead
     * of an exception. A null input also yields null from Gson. reified is what allows
     * T::class.java inside the inline function.
     */
    private inline fun <reified T : Any> safeFromJson(json: String?) : T? {
        return try{
            JsonUtils.gson.fromJson(json, T::class.java)
        }catch (x: JsonSyntaxException){
            null
        }
    }

    /**
     * Unparsable params reject with invalid_param. Valid ones go to pickMediaFromSdk on the UI
     * thread, which does not settle the promise but stores it for the job's result.
     */
    @ReactMethod
    fun select(param: String?, @NonNull promise: Promise) {
        androidx.fragment.a.A(TAG, "MediaSelect select param: $param")
        val selectParam: RnSelectParam? = safeFromJson(param)
        if (selectParam != null) {
            UiThreadUtil.runOnUiThread {
                pickMediaFromSdk(
                    selectParam,
                    PromiseResolver2(promise)
                )
            }
        } else {
            promise.reject("invalid_param", "select param could not be parsed")
        }
    }

    /**
     * Only handles param type "video" with the one provider string checked below; anything else,
     * including unparsable JSON, rejects with invalid_param. The steps are: report event 10001,
     * check the file, extract a cover JPEG, report 10002, then start the upload. Early failures
     * resolve, rather than reject, with the UploadRnResult code and message, after reporting the
     * UploadTrackEvent with status 1.
     */
    @ReactMethod
    fun upload(param: String?, @NonNull promise: Promise) {
        androidx.fragment.a.A(TAG, "MediaUpload param: $param")
        val promise2 = PromiseResolver2<UploadRnResult>(promise)
        val param2: RnUploadParam? = safeFromJson(param)
        if (param2 != null && param2.type == "video" && param2.provider == "tencent") {
            //埋点上报
            val sessionId = param2.sessionId
            val isRetry = param2.isRetry
            val data = JsonObject()
            if (!TextUtils.isEmpty(sessionId)) {
                data.addProperty("id", sessionId);
                data.addProperty("is_retry", isRetry);
            }
            FeedTrackReporter.report(10001, data)
            // trackEvent gathers timing and outcome: startTime is stamped here and uploadStartTime
            // just before the upload begins. Each failure path calls finish() before reportUpload.
            val trackEvent = UploadTrackEvent()
            trackEvent.sessionId = param2.sessionId
            trackEvent.isRetry = param2.isRetry
            trackEvent.startTime = System.currentTimeMillis()
            //上传操作
            val path = Uri.parse(param2.filePath).path
            var isfile = false
            if (!TextUtils.isEmpty(path)) {
                val file = File(path)
                isfile = file.exists() && file.isFile
            }
            if (!isfile) {
                trackEvent.errorCode = 1013
                trackEvent.errorMessage = " file not exist"
                trackEvent.status = 1
                trackEvent.finish()
                FeedTrackReporter.reportUpload(trackEvent)
                androidx.fragment.a.A(TAG, "MediaUpload file not exist")
                promise2.resolve(
                    UploadRnResult(
                        1013,
                        " file not exist"
                    )
                )
                return
            }
            // The name is 32 hex characters, the 36-character UUID string minus its four dashes,
            // followed by _cover.jpg.
            val coverName = UUID.randomUUID().toString().replace("-", "") + "_cover.jpg"
            val coverPath = File(
                androidx.appcompat.c.U(MediaPickEnvironment.instance.context),
                coverName
            ).path
            // use the last frame of the video as its cover
            val retriever = MediaMetadataRetriever()
            // frameAtTime stays null if setDataSource or getFrameAtTime throws a RuntimeException.
            // release runs in finally with its own catch, so a failing release cannot replace the
            // frame already read.
            var frameAtTime: Bitmap? = null
            try {
                retriever.setDataSource(path)
                frameAtTime = retriever.getFrameAtTime(-1L)
            } catch (e: RuntimeException) {
                // no frame could be read, the cover stays empty
            } finally {
                try {
                    retriever.release()
                } catch (e: RuntimeException) {
                }
            }
            // A missing frame and a FileNotFoundException while writing both leave isCover false,
            // which ends with code 1 and " extract cover failed". saveBitmap exceptions of other
            // types are not caught here.
            var isCover = false
            if (frameAtTime != null) {
                isCover = try {
                    ImageCompressor.saveBitmap(frameAtTime, Bitmap.CompressFormat.JPEG, coverPath)
                    true
                } catch (e: FileNotFoundException) {
                    false
                }
            }
            if (!isCover) {
                trackEvent.errorCode = 1
                trackEvent.errorMessage = " extract cover failed"
                trackEvent.status = 1
                trackEvent.finish()
                FeedTrackReporter.reportUpload(trackEvent)
                androidx.fragment.a.A(TAG, "MediaUpload extract cover failed")
                promise2.resolve(
                    UploadRnResult(
                        1,
                        " extract cover failed"
                    )
                )
                return
            }
            //埋点上报
            val sessionId2 = param2.sessionId
            val isRetry2 = param2.isRetry
            val data2 = JsonObject()
            if (!TextUtils.isEmpty(sessionId2)) {
                data2.addProperty("id", sessionId2);
                data2.addProperty("is_retry", isRetry2);
            }
            FeedTrackReporter.report(10002, data2)
            trackEvent.uploadStartTime = System.currentTimeMillis()
            // Each upload gets a fresh manager, registered in managers so clear() can cancel it.
            // Both listener callbacks resolve first and then unregister it.
            val videoUploadManager = VideoUploadManager(MediaPickEnvironment.instance.context)
            putUploadManager(videoUploadManager)
            val listener: VideoUploadListener = object : VideoUploadListener {
                // onUploadDone passes the uploader's code and message straight through, while
                // onUploadSuccess always resolves code 0 with an empty message.
                override fun onUploadDone(code: Int, msg: String) {
                    promise2.resolve(
                        UploadRnResult(
                            code,
                            msg
                        )
                    )
                    androidx.fragment.a.A(
                        TAG,
                        "MediaUpload onUploadDone code: $code, msg: $msg"
                    )
                    removeUploadManager(videoUploadManager)
                }

                override fun onUploadSuccess(filePath: String) {
                    promise2.resolve(
                        UploadRnResult(0, "")
                    )
                    androidx.fragment.a.A(TAG, "MediaUpload onUploadSuccess")
                    removeUploadManager(videoUploadManager)
                }
            }
            // The listener is attached and the upload started only when the manager has an
            // uploader. The video path and cover path are the only per-call arguments; the rest
            // are fixed values.
            val uploader = videoUploadManager.uploader
            if (uploader != null) {
                videoUploadManager.listener = listener
                uploader.upload(103, path, null, coverPath, null, videoUploadManager.uploadCallback)
            }
        } else {
            promise.reject("invalid_param", "upload param is not a supported video upload")
        }
    }

    /**
     * Uploads every path in fileList through a PicUploader. A null, unparsable or empty list
     * resolves code 2007 with the message shown. Results arrive through ImageUploadCallback, which
     * gets the resolver, a shared ObjectRef that starts empty, and one ImageUploadStatusItem per
     * file in the same order as the array passed to upload.
     */
    @ReactMethod
    fun uploadImages(param: String?, @NonNull promise: Promise) {
        androidx.fragment.a.A(TAG, "MediaUpload param: $param")
        val resolver = PromiseResolver2<ImageUploadRnResult>(promise)
        val uploadParam: RnImagesUploadParam? = safeFromJson(param)
        val context = MediaPickEnvironment.instance.context
        val uploader = PicUploader(context, 4103)
        val resultRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
        if (uploadParam?.fileList.isNullOrEmpty()) {
            resolver.resolve(ImageUploadRnResult(2007, "images to upload must be greater than 0"))
        } else {
            if (uploadParam != null) {
                // the uploader expects plain paths, not file:// uris
                uploadParam.fileList = uploadParam.fileList?.map { file ->
                    if (file.startsWith("file://")) file.substring(7) else file
                } ?: emptyList()
            }
            val statusList = uploadParam?.fileList?.map { ImageUploadStatusItem(it) } ?: emptyList()
            val files = uploadParam?.fileList?.toTypedArray() ?: emptyArray()
            uploader.upload(4103, files, ImageUploadCallback(resolver, resultRef, statusList))
        }
    }

    /**
     * Answers a filter-list request that RatingProviderImpl holds under tabId. Each filter becomes
     * an SSZFilterModel tagged with the request's tabId, zip url and md5, and its params string is
     * converted with toInt for both int arguments. Code 200 with a non-null tabId calls onSuccess,
     * and any other code calls onFailure with -3. The callback is removed either way, so it fires
     * once. A null or empty json gives code 0 and an empty tab id.
     */
    @ReactMethod
    @SuppressLint("WrongConstant")
    fun setFilterList(json: String?, @NonNull promise: Promise) {
        androidx.fragment.a.A(TAG, "MediaSelect setFilterList: $json")
        var filterList = ArrayList<SSZFilterModel>()
        val code: Int
        val tabId: String?
        val filterParam: RnFilterListParam? =
            if (!json.isNullOrEmpty()) JsonUtils.gson.fromJson(json, RnFilterListParam::class.java) else null
        if (filterParam != null) {
            code = filterParam.code
            tabId = filterParam.tabId
            val filters = filterParam.filterList
            if (filters != null && filters.isNotEmpty()) {
                filterList = ArrayList()
                for (filter in filters) {
                    val model = SSZFilterModel(
                        filter.id,
                        filter.name,
                        filter.icon,
                        filter.params.toInt(),
                        filter.params.toInt()
                    )
                    model.tabId = filterParam.tabId
                    model.zipMd5 = filter.zip_md5
                    model.zipUrl = filter.zip_url
                    filterList.add(model)
                }
            }
        } else {
            code = 0
            tabId = ""
        }
        val provider = ratingProviderImpl
        // When no callback waits under this tabId, the parsed list is discarded and nothing is
        // removed.
        val callback = provider.filterListCallbacks[tabId]
        if (callback == null) {
            androidx.fragment.a.A("RatingProviderImpl", "callback null")
        } else {
            if (tabId != null && code == 200) {
                callback.onSuccess(tabId, filterList)
                androidx.fragment.a.A("RatingProviderImpl", "onFilterListSuccess")
            } else {
                callback.onFailure(tabId, -3, Exception("ResponseBody is null"))
                androidx.fragment.a.A("RatingProviderImpl", "onFilterListFailure")
            }
            provider.filterListCallbacks.remove(tabId)
        }
    }

    /**
     * There is only one pending tab-list request. Code 200 passes tabList as parsed and any other
     * code calls onFailure(-3); empty json counts as code 0. filterTabCallback is cleared even
     * when no callback was waiting.
     */
    @ReactMethod
    fun setFilterTabList(json: String?, @NonNull promise: Promise) {
        androidx.fragment.a.A(TAG, "MediaSelect setFilterTabList: $json")
        var tabList: ArrayList<SSZFilterTabModel>? = ArrayList()
        val code: Int
        if (!json.isNullOrEmpty()) {
            val tabParam = JsonUtils.gson.fromJson(json, RnFilterTabListParam::class.java)
            code = tabParam.code
            tabList = tabParam.tabList
        } else {
            code = 0
        }
        val provider = ratingProviderImpl
        val callback = provider.filterTabCallback
        if (callback != null) {
            if (code == 200) {
                callback.onSuccess(tabList)
            } else {
                callback.onFailure(-3, Exception("ResponseBody is null"))
            }
        }
        provider.filterTabCallback = null
    }

    /**
     * Works like setFilterList but for magic effects. Each entry's fields are copied into an
     * SSZMediaMagicModel with the id turned into a string. magicTabId comes from each entry rather
     * than from the request, while the callback is looked up by the request's tabId. Code 200
     * succeeds, other codes fail with -3, and the callback is removed after one call.
     */
    @ReactMethod
    @SuppressLint("WrongConstant")
    fun setMagicList(json: String?, @NonNull promise: Promise) {
        androidx.fragment.a.A(TAG, "MediaSelect setMagicList: $json")
        var magicList = ArrayList<SSZMediaMagicModel>()
        val code: Int
        val tabId: String?
        val magicParam: RnMagicListParam? =
            if (!json.isNullOrEmpty()) JsonUtils.gson.fromJson(json, RnMagicListParam::class.java) else null
        if (magicParam != null) {
            code = magicParam.code
            tabId = magicParam.tabId
            val magics = magicParam.magicList
            if (magics != null && magics.isNotEmpty()) {
                magicList = ArrayList()
                for (magic in magics) {
                    val model = SSZMediaMagicModel()
                    model.magicId = magic.id.toString()
                    model.magicName = magic.name
                    model.magicCoverUrl = magic.thumbnail
                    model.magicZipUrl = magic.url
                    model.magicZipMD5 = magic.md5
                    model.magicEffectType = magic.magic_type
                    model.magicTabId = magic.tabId
                    model.magicType = magic.vendor_type
                    model.algoList = magic.magic_algo
                    magicList.add(model)
                }
            }
        } else {
            code = 0
            tabId = ""
        }
        val provider = ratingProviderImpl
        val callback = provider.magicListCallbacks[tabId]
        if (callback != null) {
            if (tabId != null && code == 200) {
                callback.onSuccess(tabId, magicList)
            } else {
                callback.onFailure(tabId, -3, Exception("ResponseBody is null"))
            }
            provider.magicListCallbacks.remove(tabId)
        }
    }

    /**
     * Mirrors setFilterTabList for magicTabCallback: code 200 succeeds, other codes fail with -3,
     * and the field is always cleared.
     */
    @ReactMethod
    fun setMagicTabList(json: String?, @NonNull promise: Promise) {
        androidx.fragment.a.A(TAG, "MediaSelect setMagicTabList: $json")
        var tabList: ArrayList<SSZMediaMagicTable>? = ArrayList()
        val code: Int
        if (!json.isNullOrEmpty()) {
            val tabParam = JsonUtils.gson.fromJson(json, RnMagicTabListParam::class.java)
            code = tabParam.code
            tabList = tabParam.tabList
        } else {
            code = 0
        }
        val provider = ratingProviderImpl
        val callback = provider.magicTabCallback
        if (callback != null) {
            if (code == 200) {
                callback.onSuccess(tabList)
            } else {
                callback.onFailure(-3, Exception("ResponseBody is null"))
            }
        }
        provider.magicTabCallback = null
    }

    /**
     * Passes the code, the tabId and the parsed response to ratingProviderImpl.onStickerList,
     * which decides between success and failure. Empty json sends code 0, an empty tabId and a
     * null response. Any exception, parse errors included, is caught.
     */
    @ReactMethod
    fun setStickerList(json: String?, @NonNull promise: Promise) {
        androidx.fragment.a.A(TAG, "MediaSelect setStickerList: $json")
        var code = 0
        try {
            var tabId = ""
            var response: SSZStickerListResponse? = null
            if (!json.isNullOrEmpty()) {
                val parsed = JsonUtils.gson.fromJson(json, SSZStickerListResponse::class.java)
                response = parsed
                code = parsed.code
                tabId = parsed.tabId
            }
            ratingProviderImpl.onStickerList(code, tabId, response)
        } catch (e: Exception) {
            androidx.fragment.a.n(
                TAG,
                android.support.v4.media.b.b("MediaSelect setStickerList ex:").append(e.message).toString()
            )
        }
    }

    /**
     * Follows the same one-shot pattern as the other tab setters, this time for
     * stickerTabCallback. It runs inside a try, so parse errors are caught rather than leaving the
     * bridge call.
     */
    @ReactMethod
    fun setStickerTabList(json: String?, @NonNull promise: Promise) {
        androidx.fragment.a.A(TAG, "MediaSelect setStickerTabList: $json")
        var code = 0
        try {
            val response: SSZStickerTabResponse?
            if (!json.isNullOrEmpty()) {
                val parsed = JsonUtils.gson.fromJson(json, SSZStickerTabResponse::class.java)
                response = parsed
                code = parsed.code
            } else {
                response = null
            }
            val provider = ratingProviderImpl
            val callback = provider.stickerTabCallback
            if (callback != null) {
                if (code == 200) {
                    callback.onSuccess(response)
                } else {
                    callback.onFailure(-3, Exception("ResponseBody is null"))
                }
            }
            provider.stickerTabCallback = null
        } catch (e: Exception) {
            androidx.fragment.a.n(
                TAG,
                android.support.v4.media.b.b("MediaSelect setStickerTabList ex:").append(e.message).toString()
            )
        }
    }

    /**
     * Builds one SSZMediaGlobalConfig from fixed defaults and the RN param, then creates the SDK
     * job. It stores the DetectionJob under the returned jobId and wires the shared providers into
     * the SDK job. Next it keeps the promise in MediaSelectPromiseHolder, and only then registers
     * the job's observer and opens the media UI, so everything keyed by jobId is in place before
     * openMediaWithJobId runs.
     */
    private fun pickMediaFromSdk(param: RnSelectParam, promise: PromiseResolver2<MediaSelectRnResult>) {
        val job = DetectionJob(param)
        MediaSDKSupportLibrary.initWith(currentActivity)
        val configBuilder = SSZMediaGlobalConfig.Builder()
        val mediaGeneralConfig = SSZMediaGeneralConfig()
        mediaGeneralConfig.trackType = 2
        mediaGeneralConfig.integrationType = 0
        mediaGeneralConfig.businessId = "1001"
        if (job.param.useDetect) {
            mediaGeneralConfig.itemDetectType = 15
        }
        if (job.param.useDetectAll) {
            mediaGeneralConfig.productLigntnessDetectType = 3
        }
        configBuilder.setGeneralConfig(mediaGeneralConfig)
        val mediaExportConfig = SSZMediaExportConfig()
        mediaExportConfig.videoBitrate = 1500
        // Worked values: maxWidth 720 and maxHeight 1280 give pictureMaxLength 1280 and
        // pictureMaxWidth 720. Both at 0 give 1080 for each. maxWidth 0 with maxHeight 900 gives
        // length 900 and width 1080.
        val maxSize = max(job.param.maxWidth, job.param.maxHeight)
        mediaExportConfig.pictureMaxLength = if (maxSize > 0) maxSize else 1080
        mediaExportConfig.pictureMaxWidth =
            if (job.param.maxWidth > 0) job.param.maxWidth else 1080
        configBuilder.setExportConfig(mediaExportConfig)
        val mediaCameraConfig = SSZMediaCameraConfig()
        mediaCameraConfig.cameraType = 3
        if (job.param.useMagic) {
            mediaCameraConfig.leftToolType = 1
            mediaCameraConfig.leftToolSupportMode = 3
        }
        mediaCameraConfig.videoMode = 0
        mediaCameraConfig.cameraFacing = 0
        mediaCameraConfig.cameraSelectedMode = 1
        // toolArrays and supportModeArrays are parallel: each tool gets its support mode at the
        // same index. With useFilter they end as [2, 10] and [3, 3]; without it as [2] and [3].
        val toolArrays = java.util.ArrayList<Int>()
        val supportModeArrays = java.util.ArrayList<Int>()
        toolArrays.add(2)
        supportModeArrays.add(3)
        if (job.param.useFilter) {
            toolArrays.add(10)
            supportModeArrays.add(3)
        }
        mediaCameraConfig.toolArrays = toolArrays.toIntArray()
        mediaCameraConfig.toolsSupportModes = supportModeArrays.toIntArray()
        mediaCameraConfig.minDuration = 3
        mediaCameraConfig.maxDuration = 60
        mediaCameraConfig.albumFolderName =
            ConfigCenter.getString(R.string.rating_album_folder_name)
        configBuilder.setCameraConfig(mediaCameraConfig)
        val mediaAlbumConfig = SSZMediaAlbumConfig()
        mediaAlbumConfig.mediaType = 3
        mediaAlbumConfig.minDuration = 3
        mediaAlbumConfig.maxDuration = 60
        mediaAlbumConfig.maxCount = 5
        mediaAlbumConfig.videoMaxSize = 60
        mediaAlbumConfig.albumFolderName =
            ConfigCenter.getString(R.string.rating_album_folder_name)
        configBuilder.setAlbumConfig(mediaAlbumConfig)
        val mediaEditConfig = SSZMediaEditConfig()
        mediaEditConfig.postButtonTxt =
            ConfigCenter.getString(R.string.rating_edit_post_button_txt)
        // The menu lists are filled here but written into mediaEditConfig only after the type
        // switch. With useFilter and useSticker, videoMenus ends as [1, 12, 5] and imageMenus as
        // [13, 12, 5]. Both lists always get at least one entry, so the size checks below always
        // pass.
        val videoMenus = java.util.ArrayList<Int>()
        val imageMenus = java.util.ArrayList<Int>()
        videoMenus.add(1)
        mediaEditConfig.maxImageStickerCnt = 8
        imageMenus.add(13)
        if (job.param.useFilter) {
            videoMenus.add(12)
            imageMenus.add(12)
        }
        if (job.param.useSticker) {
            videoMenus.add(5)
            imageMenus.add(5)
        }
        configBuilder.setEditConfig(mediaEditConfig)
        // The type switch overrides the cameraType and mediaType of 3 set above. "image" also
        // turns on multiple-image support, and any other type keeps both values at 3.
        when (param.type) {
            "image" -> {
                mediaCameraConfig.cameraType = 1
                mediaAlbumConfig.mediaType = 1
                val config = SSZMediaMultipleImageConfig()
                config.isSupportMultipleImage = true
                configBuilder.setMultipleImageConfig(config)
            }
            "video" -> {
                mediaCameraConfig.cameraType = 2
                mediaAlbumConfig.mediaType = 2
            }
        }
        if (videoMenus.size > 0) {
            mediaEditConfig.videoMenus = videoMenus.toIntArray()
        }
        if (imageMenus.size > 0) {
            mediaEditConfig.imageMenus = imageMenus.toIntArray()
        }
        // These param values replace the defaults set earlier (maxCount 5, durations 3 and 60) on
        // config objects already handed to configBuilder. build() is called only after these
        // assignments.
        mediaAlbumConfig.maxCount = job.param.limit
        mediaAlbumConfig.minDuration = job.param.minDuration
        mediaAlbumConfig.maxDuration = job.param.maxDuration
        mediaCameraConfig.minDuration = job.param.minDuration
        mediaCameraConfig.maxDuration = job.param.maxDuration
        val jobId = SSZMediaManager.getInstance().createMediaJob(configBuilder.build())
        synchronized(FeedMediaSelectModule::class.java) {
            mediaSdkManagers[jobId] = job
        }
        job.jobId = jobId
        // it is the shared ratingProviderImpl, which all three adapters wrap. Nothing is attached
        // if getJob returns null.
        ratingProviderImpl.let {
            SSZMediaManager.getInstance().getJob(jobId)?.apply {
                magicProvider = MagicProviderAdapter(it)
                filterProvider = FilterProviderAdapter(it)
                stickerProvider = StickerProviderAdapter(it)
            }
        }

        // category is a single field on the shared provider, so the most recent select call sets
        // it for every job.
        if (param.type == "image") {
            ratingProviderImpl.category = 1
        } else {
            ratingProviderImpl.category = 2
        }

        // The job's manager is the same shared provider that the SDK adapters use.
        job.manager = ratingProviderImpl
        // keep the resolver so the result of this job can be delivered later
        val promiseHolder = MediaSelectPromiseHolder.Holder.instance
        // The holder's map is created lazily. Resolvers are keyed by jobId, so each select call
        // keeps its own promise.
        if (promiseHolder.resolvers == null) {
            promiseHolder.resolvers = ConcurrentHashMap()
        }
        promiseHolder.resolvers.put(jobId, promise)
        val activity = currentActivity
        // The observer registered with SSZMediaManager is the DetectionJob's own callback object.
        val observer = job.callback
        androidx.fragment.a.A("MediaSdkManager", "callAlbum jobId: $jobId")
        SSZMediaManager.getInstance().registerObserver(jobId, observer)
        SSZMediaManager.getInstance().openMediaWithJobId(activity, jobId)
    }

    /**
     * The value 0 carries no meaning; only the key matters. The class lock is the one clear()
     * holds while it iterates the keys.
     */
    private fun putUploadManager(manager: VideoUploadManager) {
        synchronized(FeedMediaSelectModule::class.java) { managers[manager] = 0 }
    }

    fun removeUploadManager(manager: VideoUploadManager) {
        synchronized(
            FeedMediaSelectModule::class.java
        ) { managers.remove(manager) }
    }

    /**
     * Under the class lock, cancels the uploader of every tracked video upload manager. It then
     * deletes the mediapick folder under the app's external files dir and under its internal files
     * dir. With no current activity it returns after cancelling and leaves the files. Each delete
     * has its own catch, so a failure on the first still lets the second run. managers itself is
     * not emptied here.
     */
    @ReactMethod
    fun clear() {
        synchronized(
            FeedMediaSelectModule::class.java
        ) {

            try {
                for (manager in managers.keys) {
                    if (manager != null) {
                        val uploader = manager.uploader
                        uploader?.cancel()
                        MediaLogger.info(
                            TAG_SELECT,
                            "cancel upload VideoUpLoadManager is:$manager"
                        )
                    }
                }
                val activity = currentActivity ?: return

                //清理存储路径
                val ratingFileRoot = activity.getExternalFilesDir("mediapick")
                try {
                    FileUtils.deleteDirectory(ratingFileRoot)
                } catch (ignored: Throwable) {
                }
                val intlRatingFileRoot =
                    File(activity.filesDir, "mediapick")
                try {
                    FileUtils.deleteDirectory(intlRatingFileRoot)
                } catch (ignored: Throwable) {
                }
            } catch (e: Exception) {
                MediaLogger.error(e, "rating clear exception")
            }
        }
    }
}
