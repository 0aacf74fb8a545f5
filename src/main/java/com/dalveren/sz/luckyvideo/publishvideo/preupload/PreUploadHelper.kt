package com.dalveren.sz.luckyvideo.publishvideo.preupload

import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.luckyvideo.publishvideo.compress.CompressHelper
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost

/**
 * Starts the work before a post is sent: its job's files are compressed for the page. The upload
 * itself waits for the post (the background upload sends the unsent posts).
 */
object PreUploadHelper {
    @JvmStatic
    fun start(jobId: String?, post: LuckyPost, isFirstForegroundTask: Boolean) {
        Logger2.info("PreUploadHelper", "start $jobId video=${post.isVideo()} first=$isFirstForegroundTask")
        CompressHelper.compress(jobId)
    }
}
