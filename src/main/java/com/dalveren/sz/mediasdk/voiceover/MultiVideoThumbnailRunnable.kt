package com.dalveren.sz.mediasdk.voiceover

import com.dalveren.sz.sspeditor.SSPEditorTimeline

/** Fills the frame strip of several clips from the player's timeline, each frame from the clip at its time. */
class MultiVideoThumbnailRunnable(
    private val frameView: SSZVoiceoverMediaFrameView,
    private val timeline: SSPEditorTimeline,
    private val width: Int,
    private val height: Int
) : Runnable {
    override fun run() {
        ShootThumbnailRunnable(frameView, timeline, width, height).run()
    }
}
