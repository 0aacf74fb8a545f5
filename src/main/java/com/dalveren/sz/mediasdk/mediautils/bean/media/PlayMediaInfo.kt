package com.dalveren.sz.mediasdk.mediautils.bean.media

/**
 * One media for the player, with its loudness (LUFS, e.g. -28) and what it is: [sourceType] (0: a
 * local file) and [mediaType] ("video" or "image").
 */
class PlayMediaInfo(path: String?, val loudness: Float) : MediaSource() {
    var sourceType: Int = 0

    init {
        url = path
        mediaType = "video"
    }
}
