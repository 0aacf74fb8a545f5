package com.dalveren.sz.mediasdk.voiceover

import android.net.Uri
import com.dalveren.sz.sspeditor.SSPEditorTimeline

/** Fills the frame strip of several clips from the player's timeline, over the strip's span. */
class MultiVideoThumbnailRunnable(
    private val frameView: SSZVoiceoverMediaFrameView,
    private val timeline: SSPEditorTimeline,
    private val width: Int,
    private val height: Int
) : Runnable {
    override fun run() {
        val path = timeline.allClips.firstOrNull()?.path ?: return
        frameView.isGenerating = false
        frameView.generateThumbnails(Uri.parse(path), width, height, frameView.rangeLeft, frameView.rangeRight)
    }
}
