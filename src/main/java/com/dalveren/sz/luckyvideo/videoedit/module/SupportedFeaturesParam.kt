package com.dalveren.sz.luckyvideo.videoedit.module

import com.google.gson.annotations.SerializedName

/** The features the page tells the module it supports: the module's switch `enabled`. */
class SupportedFeaturesParam {
    @SerializedName("enabled")
    var enabled: Boolean = false
}
