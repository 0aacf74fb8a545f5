package com.dalveren.sz.luckyvideo.publishvideo.publish.precheck

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The server's check of a post: whether its caption or its cover is sensitive. */
@Keep
class PreCheckResponse {
    @SerializedName("caption_hit")
    var captionHit = false

    @SerializedName("cover_hit")
    var coverHit = false
}
