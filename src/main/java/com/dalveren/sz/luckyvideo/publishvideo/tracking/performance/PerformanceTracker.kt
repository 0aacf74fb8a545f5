/*
 * Sends one publish_performance event per call, taking each stage's time as end minus start from
 * the post's tracking info. For example, encoding that starts at 1000 and ends at 4500 reports
 * 3500, in the units the stored times use.
 */
package com.dalveren.sz.luckyvideo.publishvideo.tracking.performance

import com.dalveren.sz.luckyvideo.common.tracking.TrackingHelper
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost
import com.google.gson.JsonObject

/** A post's times: encoding and upload, with its result code. */
object PerformanceTracker {
    @JvmStatic
    fun report(post: LuckyPost) {
        val info = post.trackingInfo
        val params = JsonObject()
        params.addProperty("creation_id", post.jobId)
        params.addProperty("error_code", info.error_code)
        params.addProperty("encode_time", info.endEncodeTime - info.startEncodeTime)
        params.addProperty("upload_time", info.endUploadTime - info.startUploadTime)
        TrackingHelper.trackEvent("publish_performance", params)
    }
}
