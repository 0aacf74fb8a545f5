package com.dalveren.sz.luckyvideo.publishvideo.publish.data

/** A post not yet sent, as the React page lists it. */
class PostQueryItem {
    var postId: String = ""
    var statusId: String = ""
    var publishState: Int = -1
    var coverPath: String? = null
}
