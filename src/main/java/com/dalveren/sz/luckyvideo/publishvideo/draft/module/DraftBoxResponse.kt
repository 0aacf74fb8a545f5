package com.dalveren.sz.luckyvideo.publishvideo.draft.module

/** The answer to a draft removal: code 0 done, 1 not, with the draft box's message. */
class DraftBoxResponse {
    var code: Int = 0
    var message: String? = null
}
