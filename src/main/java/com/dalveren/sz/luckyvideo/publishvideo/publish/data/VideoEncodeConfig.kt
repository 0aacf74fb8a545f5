/*
 * Gson model holding an encoding resolution and bitrate, both 0 until deserialization sets them.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.data

import com.google.gson.annotations.SerializedName

class VideoEncodeConfig {
    @SerializedName("resolution")
    var resolution: Int = 0
        private set

    @SerializedName("bitrate")
    var bitrate: Int = 0
        private set
}
