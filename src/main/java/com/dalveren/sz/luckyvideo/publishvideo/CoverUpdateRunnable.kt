package com.dalveren.sz.luckyvideo.publishvideo

import com.dalveren.sz.luckyvideo.publishvideo.thumbnail.CoverState
import com.dalveren.sz.mediasdk.data.SSZMediaResultFile

/**
 * 0: the page's compressed video gives the cover its first frame (the page, the result file);
 * 1: a cover saved by the cover page is shown (the cover state, the cover's path).
 */
class CoverUpdateRunnable(private val target: Any, private val value: Any?, private val state: Int) : Runnable {
    override fun run() {
        if (state == 0) {
            val activity = target as PublishVideoActivity
            val file = value as SSZMediaResultFile
            val cover = file.compressedVideoCoverUri ?: return
            activity.coverState.coverInfo.setOriginCoverPath(cover)
            activity.coverState.coverInfo.setCoverPath(cover)
            activity.coverState.showCover(cover)
        } else {
            (target as CoverState).showCover(value as String?)
        }
    }
}
