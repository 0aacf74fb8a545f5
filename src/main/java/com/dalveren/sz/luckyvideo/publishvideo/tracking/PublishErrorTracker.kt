/*
 * Sends one publish_error event from the post's job id and the error code, sub-code and message in
 * its tracking info. These are read as they stand at the call, so they must be filled in first.
 */
package com.dalveren.sz.luckyvideo.publishvideo.tracking

import com.dalveren.sz.luckyvideo.common.tracking.TrackingHelper
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost
import com.google.gson.JsonObject

/** A post that failed: its error code and message. */
object PublishErrorTracker {
    @JvmStatic
    fun report(post: LuckyPost) {
        val params = JsonObject()
        params.addProperty("creation_id", post.jobId)
        params.addProperty("error_code", post.trackingInfo.error_code)
        params.addProperty("sub_error_code", post.trackingInfo.getSubErrorCode())
        params.addProperty("err_msg", post.trackingInfo.err_msg)
        TrackingHelper.trackEvent("publish_error", params)
    }
}
