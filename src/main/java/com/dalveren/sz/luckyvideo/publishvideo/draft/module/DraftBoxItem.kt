package com.dalveren.sz.luckyvideo.publishvideo.draft.module

/** A draft on the draft box page: type 0 a plain draft, 1 its post still waiting to be sent, 2 a multi-photo draft that can't be posted. */
class DraftBoxItem {
    var draftId: String? = null
    var jobId: String? = null
    var coverLocalPath: String? = null
    var updateTime: Long = 0
    var type: Int = 0
}
