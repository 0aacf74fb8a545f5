/*
 * Looks up the job's template provider, then turns its untyped LoadCallback result into the typed
 * Callback. Errors pass through with their code, and a success keeps only the
 * SSZMediaTemplateModel items.
 */
package com.dalveren.sz.mediasdk.template.oneclip

import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaTemplateModel
import com.dalveren.sz.mediasdk.load.LoadCallback

/**
 * Asks the job's template provider (set by its host) for the templates recommended for the chosen media; a job
 * without one fails with -1.
 */
object RecommendedTemplateFetcher {

    interface Callback {
        fun onSuccess(response: List<SSZMediaTemplateModel>)

        fun onFail(error: Throwable?, errorCode: Int)
    }

    fun fetchRecommendedTemplates(
        photoCount: Int,
        videoCount: Int,
        mediaCategories: List<String>?,
        isBackupTemplateUsed: Boolean,
        jobId: String,
        callback: Callback
    ) {
        val provider = SSZMediaManager.getInstance().getJob(jobId)?.templateProvider
        // A missing job and a job with no provider both take this path.
        if (provider == null) {
            callback.onFail(IllegalStateException("No template provider for job $jobId"), -1)
            return
        }
        provider.loadRecommendedTemplates(
            jobId, photoCount, videoCount, mediaCategories.orEmpty(), isBackupTemplateUsed,
            object : LoadCallback {
                override fun onSuccess(result: Any?) {
                    // A null result or one that is not a list gives an empty success, not a
                    // failure; for example, a list of two models and one string gives two.
                    callback.onSuccess((result as? List<*>).orEmpty().filterIsInstance<SSZMediaTemplateModel>())
                }

                override fun onError(errorCode: Int, t: Throwable?) {
                    callback.onFail(t, errorCode)
                }
            }
        )
    }
}
