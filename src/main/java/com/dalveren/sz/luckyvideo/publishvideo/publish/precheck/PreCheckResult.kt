package com.dalveren.sz.luckyvideo.publishvideo.publish.precheck

/** What a post's check found sensitive: nothing, the caption, the cover or both. */
enum class PreCheckResult {
    NONE,
    HIT_ONLY_CAPTION,
    HIT_ONLY_THUMBNAIL,
    HIT_CAPTION_THUMBNAIL
}
