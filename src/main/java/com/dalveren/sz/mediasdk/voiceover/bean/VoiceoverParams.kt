package com.dalveren.sz.mediasdk.voiceover.bean

import com.dalveren.sz.mediasdk.mediautils.utils.media.MediaUtils

/** The video the voice-over strip shows frames of: its file, its span (ms) and its size. */
class VoiceoverParams(
    val videoPath: String,
    rightTime: Long?,
    val leftTime: Long,
    val width: Int,
    val height: Int,
    val isMultiVideo: Boolean
) {
    /** Without an end the strip runs to the video's end. */
    val rightTime: Long = rightTime ?: MediaUtils.getMediaDuration(videoPath)
}
