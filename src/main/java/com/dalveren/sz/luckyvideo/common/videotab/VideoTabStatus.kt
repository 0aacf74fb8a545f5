package com.dalveren.sz.luckyvideo.common.videotab

/** Whether the video tab is shown. */
class VideoTabStatus {
    @Volatile
    var isVisible = false

    companion object {
        @JvmStatic
        val current = VideoTabStatus()
    }
}
