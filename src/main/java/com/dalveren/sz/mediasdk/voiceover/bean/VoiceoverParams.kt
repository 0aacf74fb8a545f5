package com.dalveren.sz.mediasdk.voiceover.bean

/**
 * The media a frame strip shows: its file, picture type (null for a video), kept start (ms), size
 * and whether it is one of several media; the kept end is set apart, where a strip knows it.
 */
class VoiceoverParams(
    val videoPath: String?,
    val pictureType: Int?,
    val leftTime: Long,
    val width: Int,
    val height: Int,
    val multipleMedia: Boolean
) {
    var rightTime: Long = 0L
}
