/*
 * Gson model for the list of integer ids under the JSON key android.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.data

import com.google.gson.annotations.SerializedName

class PlatformIds() {
    @SerializedName("android")
    val androidIds: MutableList<Int> = mutableListOf()
}
