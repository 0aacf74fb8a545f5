package com.dalveren.sz.luckyvideo.profile.model

/** A video the user already has on the app, offered for import: played from its url. */
class ShopeeVideoEntity(var video_url: String = "", var width: Int = 0, var height: Int = 0) : VideoEntity() {
    override var path: String
        get() = video_url
        set(value) {
            video_url = value
        }
}
