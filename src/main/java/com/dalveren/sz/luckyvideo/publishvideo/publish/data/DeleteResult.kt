package com.dalveren.sz.luckyvideo.publishvideo.publish.data

/** The answer to a post's removal: code 0 done, 1 no post named. */
class DeleteResult {
    var code: Int = 0
}
