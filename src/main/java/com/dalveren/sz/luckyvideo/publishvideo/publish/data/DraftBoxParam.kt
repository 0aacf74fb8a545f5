package com.dalveren.sz.luckyvideo.publishvideo.publish.data

/** The draft box page the React page asks for: from the draft at `offset`, `count` drafts. */
class DraftBoxParam {
    var offset: Int = 0
    var count: Int = 0
}
