/*
 * Runs as a WorkManager job that uploads the video of the first post in the provider's unsent
 * list. It proceeds only if the post is not already being posted, is not published, has a video
 * with an empty remote URL and still has its local file. The post is marked as in-posting, the
 * upload starts through the upload manager's uploader, and the worker thread blocks on a latch
 * until the listener reports finish or failure, or twenty minutes pass. On a zero result code the
 * server fields are copied onto the video and the post is saved; both result paths clear the
 * in-posting flag.
 */
package com.dalveren.sz.luckyvideo.publishvideo.background

import android.content.Context
import android.text.TextUtils
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils as FileUtils2
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.PostDataProvider
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost
import com.dalveren.sz.luckyvideo.util.LuckyVideoLogUtils
import com.dalveren.sz.publish.utils.UploadListener
import com.dalveren.sz.publish.utils.UploadListenerWrapper
import com.dalveren.sz.publish.utils.UploadManager
import com.dalveren.video.feedvideolibrary.upload.model.UploadParams
import com.dalveren.video.feedvideolibrary.upload.model.UploadResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * As a Worker, doWork runs synchronously on a background thread supplied by WorkManager, and the
 * Result it returns ends the job.
 */
class BgUploadTask(context: Context, workerParameters: WorkerParameters)
    : Worker(context, workerParameters) {
    private val tag = "BgUploadTask"
    /**
     * Created lazily in doWork and kept in a field so the failure path can cancel the same manager
     * that started the upload.
     */
    private var uploadManager: UploadManager? = null

    override fun doWork(): Result {
        // Only the first entry is handled per run; a missing or empty list ends the job with
        // failure.
        val postList = PostDataProvider.getInstance()?.postList
        Logger2.i(tag, "unsend post list ${postList?.size}")
        if (postList.isNullOrEmpty()) return Result.failure()
        // Every list entry is assumed to be a LuckyPost.
        val post = postList[0] as LuckyPost
        val video = post.getVideo()
        var canUpload = true
        // Branches are checked in order, so in-posting wins over published. Only a video that
        // exists with an empty videoUrl reaches the file check, and a null video falls to the else
        // branch and is rejected.
        when {
            PostDataProvider.getInstance()?.isInPosting(post.id) == true -> {
                canUpload = false
                Logger2.i(tag, "${post.id} is inPosting")
            }
            post.publishState == 1 -> {
                canUpload = false
                Logger2.i(tag, "current post has posted ${post.id}")
            }
            video != null && TextUtils.isEmpty(video.videoUrl) -> {
                if (!FileUtils2.isFileExist(video.videoPath)) {
                    canUpload = false
                    Logger2.i(tag, "get video path failed: ${video.videoPath}")
                }
            }
            else -> {
                canUpload = false
                Logger2.i(tag, "video already upload: ${video?.videoUrl}")
            }
        }
        if (!canUpload) return Result.failure()
        // Set before the upload starts so other callers see the post as busy; both the success and
        // failure branches below clear it again.
        PostDataProvider.getInstance()?.setInPosting(post.id, true)
        // Non-null here because only the branch with video != null can leave canUpload true.
        val videoPath = video!!.videoPath
        val coverPath = video.coverPath
        val uploadParams = UploadParams()
        // Missing metadata is sent as 0 rather than null.
        uploadParams.width = video.videoW ?: 0
        uploadParams.height = video.videoH ?: 0
        uploadParams.fps = video.fps ?: 0
        uploadParams.duration = video.duration ?: 0
        uploadParams.bitrate = video.vbitrate ?: 0
        val uploadSignatureInfo = video.videoSignatureInfo
        if (uploadManager == null) {
            uploadManager = UploadManager(applicationContext)
        }
        // Mutable holder so the listener callback can hand the result back to this method after
        // await returns.
        val uploadResult = Ref.ObjectRef<UploadResult>()
        Logger2.i("PUBLISH_VIDEO_UploadVideoTask",
                "uploadVideoWithNewSszSdk ${LuckyVideoLogUtils.toLogString(uploadSignatureInfo)}")
        // A single count, so either onFinished or onFail releases the waiting worker thread.
        val uploadLatch = CountDownLatch(1)
        uploadManager?.let { manager ->
            val listener = object : UploadListener {
                override fun onSuccess(result: Int) {
                    Logger2.i("PUBLISH_VIDEO_UploadVideoTask", "uploadVideoWithNewSszSdk onSuccess result $result")
                }

                // Stores the result before counting down so it is set once await returns; the code
                // is checked later, so a finished upload with a non-zero code still fails.
                override fun onFinished(result: UploadResult) {
                    uploadResult.element = result
                    uploadLatch.countDown()
                }

                // No result is stored here, so uploadResult stays null and the failure branch
                // runs.
                override fun onFail(errorCode: Int, errorMessage: String?) {
                    Logger2.i("PUBLISH_VIDEO_UploadVideoTask", "uploadVideoWithNewSszSdk " +
                            "onFail errorCode=$errorCode errorMessage=$errorMessage")
                    uploadLatch.countDown()
                }

                override fun onProgress(progress: Long) {
                }
            }
            manager.progress = 0f
            manager.uploader.uploadVideo(124, videoPath, uploadParams, coverPath, uploadSignatureInfo,
                    UploadListenerWrapper(manager, listener))
        }
        try {
            // Waits at most 20 minutes and ignores the return value, so after a timeout or
            // interrupt uploadResult is null unless a callback already ran, and the failure branch
            // follows.
            uploadLatch.await(20, TimeUnit.MINUTES)
        } catch (e: InterruptedException) {
            Logger2.e(e, "uploadVideoWithNewSszSdk")
        }
        // Success needs a result with code 0: that copies server id, URLs, ids and play domain
        // onto the video and persists the post. Any other code, or no result, cancels the manager
        // instead.
        if (uploadResult.element != null && uploadResult.element!!.code == 0) {
            Logger2.i(tag, "upload lucky video success..." +
                    "${uploadResult.element!!.videoId} ${uploadResult.element!!.videoUrl}")
            video.serverId = uploadResult.element!!.serverId
            video.videoUrl = uploadResult.element!!.videoUrl
            video.coverUrl = uploadResult.element!!.coverUrl
            video.videoID = uploadResult.element!!.videoId
            video.videoFileId = uploadResult.element!!.vid
            video.playDomain = uploadResult.element!!.playDomain
            // Records upload channel 1 together with the server fields before the post is saved.
            video.videoUploadChannel = 1
            PostDataProvider.getInstance()?.savePost(post)
            PostDataProvider.getInstance()?.setInPosting(post.id, false)
            return Result.success()
        } else {
            Logger2.i(tag, "upload lucky video failed..." +
                    "${uploadResult.element?.code} ${uploadResult.element?.subCode}")
            // Cancels any upload still in flight, for example after the wait timed out.
            uploadManager?.cancel()
            PostDataProvider.getInstance()?.setInPosting(post.id, false)
            return Result.failure()
        }
    }
}
