package com.dalveren.sz.luckyvideo.publishvideo.publish.data

/** The post the React page removes or sends again, and how it is sent again. */
class VideoStatusParam {
    var postId: String = ""
    var retryType: Int = 0
}
