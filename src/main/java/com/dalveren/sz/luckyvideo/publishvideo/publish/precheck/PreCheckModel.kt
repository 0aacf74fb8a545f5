/*
 * Runs a post's server check and reports the outcome through two LiveData values a page observes.
 * `preCheck` sets the status to checking and sends the caption and cover path. On success it maps
 * the two hit flags to a result, setting `hitResult` before the status so that an observer of the
 * status can already read the result. On a network error it only sets FAILED and leaves
 * `hitResult` as it was.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.precheck

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost
import com.dalveren.sz.luckyvideo.publishvideo.publish.network.publishService
import com.dalveren.sz.szhttp.HttpCallback
import com.dalveren.sz.szhttp.HttpError
import com.google.gson.JsonObject

/**
 * Checks a post on the server before it is sent (`POST api/v1/publish/precheck` with its caption and
 * cover): the status goes [CHECKING], then [PASSED] (nothing sensitive), [HIT] (the hit result tells
 * what) or [FAILED].
 */
class PreCheckModel : ViewModel() {
    val preCheckStatus = MutableLiveData<Int>()
    val hitResult = MutableLiveData<PreCheckResult>()

    fun preCheck(post: LuckyPost) {
        // LiveData's value setter must run on the main thread, so `preCheck` has to be called
        // there.
        preCheckStatus.value = CHECKING
        val body = JsonObject()
        body.addProperty("content", post.content)
        // A post without a video sends a null cover path.
        body.addProperty("cover_path", post.getVideo()?.coverPath)
        publishService.preCheck(body).enqueue(object : HttpCallback<PreCheckResponse> {
            override fun validate() {}

            override fun onSuccess(result: PreCheckResponse?) {
                // Both flags together win over either one alone, so caption true with cover false
                // gives HIT_ONLY_CAPTION. An empty reply counts as NONE, which the status then
                // reports as PASSED.
                val hit = when {
                    result == null -> PreCheckResult.NONE
                    result.captionHit && result.coverHit -> PreCheckResult.HIT_CAPTION_THUMBNAIL
                    result.captionHit -> PreCheckResult.HIT_ONLY_CAPTION
                    result.coverHit -> PreCheckResult.HIT_ONLY_THUMBNAIL
                    else -> PreCheckResult.NONE
                }
                hitResult.value = hit
                preCheckStatus.value = if (hit == PreCheckResult.NONE) PASSED else HIT
            }

            override fun onError(error: HttpError?) {
                preCheckStatus.value = FAILED
            }
        })
    }

    /**
     * These are the values of `preCheckStatus`; a check moves from CHECKING to exactly one of the
     * other three.
     */
    companion object {
        const val CHECKING = 0
        const val PASSED = 1
        const val HIT = 2
        const val FAILED = 3
    }
}
