/*
 * Gson-mapped share payload for a posted video, holding the post and user ids, plain and
 * watermarked URLs, dimensions and two flags. The JSON keys videoH and videoW fill videoHeight and
 * videoWidth. Both flags default to true when their keys are absent.
 */
package com.dalveren.sz.luckyvideo.share.data

import com.google.gson.annotations.SerializedName

class ShareVideoData {
    @SerializedName("postId")
    var postId: String = ""
    @SerializedName("username")
    var username: String = ""
    @SerializedName("videoUrl")
    var videoUrl: String = ""
    @SerializedName("videoH")
    var videoHeight: Int = 0
    @SerializedName("videoW")
    var videoWidth: Int = 0
    @SerializedName("watermarkVideoUrl")
    var watermarkVideoUrl: String = ""
    @SerializedName("addWatermark")
    var addWatermark: Boolean = true
    @SerializedName("audioEnable")
    var audioEnable: Boolean = true
}
