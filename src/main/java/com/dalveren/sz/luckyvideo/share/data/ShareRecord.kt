package com.dalveren.sz.luckyvideo.share.data

import com.google.gson.annotations.SerializedName

/** A post's video kept in the share cache: where it came from, where it lies and when it was kept. */
class ShareRecord(
    @SerializedName("postId") val postId: String = "",
    @SerializedName("url") val url: String = "",
    @SerializedName("path") val path: String = "",
    @SerializedName("timestamp") val timestamp: Long = 0L
)
