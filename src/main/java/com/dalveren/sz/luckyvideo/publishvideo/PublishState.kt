package com.dalveren.sz.luckyvideo.publishvideo

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.PostDataProvider
import com.dalveren.sz.luckyvideo.publishvideo.background.BgUploadTask
import com.dalveren.sz.luckyvideo.publishvideo.compress.CompressEvent
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.UserInfo2
import com.dalveren.sz.luckyvideo.publishvideo.publish.network.publishService
import com.dalveren.sz.mediasdk.data.SSZMediaResultFile
import com.dalveren.sz.publish.data.Video
import com.dalveren.sz.szhttp.HttpCallback
import com.google.gson.JsonObject

/**
 * The post a publish page makes for its creation job. It asks the server for the creator's rights
 * (`GET api/v1/publish/user_info`) for the page; the page's publish config is kept when it comes.
 * Publishing puts the post, with its video file, among the posts not yet sent, which the background
 * upload sends.
 */
class PublishState(
    val context: Context,
    private val callback: PublishPageCallback,
    val jobId: String?,
    val post: LuckyPost
) {
    var publishConfig: JsonObject? = null

    @Volatile
    private var released = false

    init {
        publishService.getUserInfo().enqueue(object : HttpCallback<UserInfo2> {
            override fun validate() {}

            override fun onSuccess(result: UserInfo2?) {
                if (!released) callback.onUserInfoLoaded(result)
            }
        })
    }

    /** The page is left: answers that come later are dropped. */
    fun release() {
        released = true
    }

    /**
     * Sends the post: its video file is the path given, else the first compressed file, else the one
     * it has. The post is stored as unsent (publish state 0) and the background upload is asked for.
     */
    fun doPublish(videoPath: String, compressResult: CompressEvent?) {
        val video = post.getVideo() ?: Video().also { post.setVideo(it) }
        val compressed = compressResult?.getFiles()?.firstOrNull() as? SSZMediaResultFile
        when {
            videoPath.isNotEmpty() -> video.videoPath = videoPath
            !compressed?.compressedUri.isNullOrEmpty() -> video.videoPath = compressed!!.compressedUri
        }
        post.updatePostInfo()
        post.publishState = 0
        val store = PostDataProvider.getInstance()
        if (store == null) {
            callback.reportUnsentPosts()
            return
        }
        store.savePost(post)
        Logger2.info("PUBLISH_VIDEO_PublishState", "doPublish ${post.getLogInfo()}")
        try {
            WorkManager.getInstance(context.applicationContext)
                .enqueue(OneTimeWorkRequest.Builder(BgUploadTask::class.java).build())
        } catch (e: IllegalStateException) {
            Logger2.error(e, "doPublish: no work manager")
        }
    }
}
