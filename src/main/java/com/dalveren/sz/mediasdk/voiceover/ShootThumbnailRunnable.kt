/*
 * Builds a thumbnail config from the timeline and the strip view, then asks ThumbnailHelper to
 * generate frames, which go to the view's frame listener. It reads view.height, so before layout
 * that height is 0 and the frames have zero size.
 */
package com.dalveren.sz.mediasdk.voiceover

import com.dalveren.sz.sspeditor.SSPEditorTimeline
import com.dalveren.sz.sspplayer.thumbnail.ThumbnailHelper
import com.dalveren.sz.sspplayer.thumbnail.config.ThumbnailConfig
import com.dalveren.sz.sspplayer.thumbnail.config.ThumbnailConfigBuilder

/** Makes the multi-clip strip's frames from the player's timeline, at the strip's height and the render's ratio. */
class ShootThumbnailRunnable(
    private val view: SSZVoiceoverMediaFrameView,
    private val timeline: SSPEditorTimeline,
    private val renderWidth: Int,
    private val renderHeight: Int
) : Runnable {

    override fun run() {
        // Width keeps the render's ratio: a strip 120 tall with a 720x1280 render gives 120 * 720
        // / 1280 = 67. A zero render height falls back to square frames.
        val thumbWidth = if (renderHeight > 0) view.height * renderWidth / renderHeight else view.height
        val builder = ThumbnailConfigBuilder().apply {
            timeline = this@ShootThumbnailRunnable.timeline
            thumbCount = view.frameCount
            duration = this@ShootThumbnailRunnable.timeline.duration()
            thumbHeight = view.height
            this.thumbWidth = thumbWidth
            renderWidth = this@ShootThumbnailRunnable.renderWidth
            renderHeight = this@ShootThumbnailRunnable.renderHeight
            enabled = true
        }
        ThumbnailHelper.generateThumbnails(ThumbnailConfig(builder), SSZVoiceoverMediaFrameView.ThumbnailFrameListener(view))
    }
}
