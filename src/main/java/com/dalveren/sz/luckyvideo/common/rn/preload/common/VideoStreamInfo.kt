/*
 * Holds one video stream variant that Gson fills from the JSON keys format, defn, url, bitrate,
 * width and height; numeric fields stay 0 when a key is absent.
 */
package com.dalveren.sz.luckyvideo.common.rn.preload.common

import com.google.gson.annotations.SerializedName

class VideoStreamInfo {

    @SerializedName("format")
    var format = 0

    @SerializedName("defn")
    var definition: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("bitrate")
    var bitrate = 0

    @SerializedName("width")
    var width = 0

    @SerializedName("height")
    var height = 0

}
