package com.dalveren.sz.luckyvideo.publishvideo.publish.data

/** The posts not yet sent that the React page lists. */
class PostQueryResult {
    var postList: List<PostQueryItem> = emptyList()
}
