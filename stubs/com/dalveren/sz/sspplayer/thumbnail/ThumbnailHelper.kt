/*
 * Stand-in for the player engine's thumbnail maker (the engine and its native decoder are outside
 * code): it counts the thumbnails a timeline needs and, making none, reports the run finished.
 */
package com.dalveren.sz.sspplayer.thumbnail

import com.dalveren.sz.sspeditor.SSPEditorTimeline
import com.dalveren.sz.sspplayer.thumbnail.config.ThumbnailConfig
import kotlin.math.ceil

object ThumbnailHelper {
    private const val DEFAULT_SECONDS_PER_THUMB = 2.0

    @JvmStatic
    fun calcThumbCount(duration: Double, secondsPerThumb: Double): Int = ceil(duration / secondsPerThumb).toInt()

    @JvmStatic
    fun calcDefaultThumbCount(timeline: SSPEditorTimeline): Int = calcThumbCount(timeline.duration(), DEFAULT_SECONDS_PER_THUMB)

    @JvmStatic
    fun generateThumbnails(config: ThumbnailConfig, listener: ThumbnailListener) {
        if (!config.builder.enabled) {
            listener.onThumbCancel()
            return
        }
        listener.onThumbFinish()
    }
}
