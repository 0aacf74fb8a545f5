/*
 * Singleton reached through the companion's instance: retryTask looks the post up in the post
 * store, marks it unsent, saves it and enqueues a one-time BgUploadTask.
 */
package com.dalveren.sz.luckyvideo.publishvideo.compress

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.luckyvideo.AppUtils
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.PostDataProvider
import com.dalveren.sz.luckyvideo.publishvideo.background.BgUploadTask
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost

/** Sends a stored post again: back among the unsent posts (state 0) and the background upload asked for. */
class PublishTaskManager private constructor() {
    fun retryTask(postId: String?, retryType: Int) {
        // A missing store, or a post id that is unknown or not a LuckyPost, ends the retry
        // silently.
        val store = PostDataProvider.getInstance() ?: return
        val post = store.getPost(postId) as? LuckyPost ?: return
        Logger2.info(TAG, "retryTask $postId type $retryType")
        post.publishState = 0
        store.savePost(post)
        try {
            // AppUtils.context must be set, or !! throws an uncaught NullPointerException; an
            // IllegalStateException from WorkManager is only logged, and the saved state stays.
            WorkManager.getInstance(AppUtils.context!!.applicationContext)
                .enqueue(OneTimeWorkRequest.Builder(BgUploadTask::class.java).build())
        } catch (e: IllegalStateException) {
            Logger2.error(e, "retryTask: no work manager")
        }
    }

    companion object {
        private const val TAG = "PublishTaskManager"

        @JvmStatic
        val instance = PublishTaskManager()
    }
}
