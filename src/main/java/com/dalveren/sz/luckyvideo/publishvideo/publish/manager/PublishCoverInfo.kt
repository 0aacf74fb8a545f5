/*
 * Gson-mapped cover choice for a post: a first-frame string and a cover timestamp in milliseconds.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.manager

import com.google.gson.annotations.SerializedName

class PublishCoverInfo {
    @SerializedName("firstFrame")
    var firstFrame: String = ""

    @SerializedName("coverTimestampMillis")
    var coverTimestampMillis: Long = 0
}
