package com.dalveren.sz.sspplayer.utils

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.sspeditor.SSPEditorClip
import com.dalveren.videorecorder.audioprocessor.VoiceOverData

/**
 * Logging and time units of the editor player: the business side counts milliseconds, the editor
 * timeline seconds.
 */
object PlayerUtils {
    /** [important] lines go to the info log, the others to the debug log. */
    @JvmStatic
    fun log(tag: String, msg: String, important: Boolean) {
        if (important) Logger2.info(tag, msg) else Logger2.debug(tag, msg)
    }

    @JvmStatic
    fun logClip(clip: SSPEditorClip, tag: String) {
        val display = clip.displayRange
        val range = clip.clipRange
        log(
            tag, "clip tag:${clip.tag} path:${clip.path} display:[${display.start}, ${display.duration}]" +
                    " clip:[${range.start}, ${range.duration}]", true
        )
    }

    /** A voice-over or music time (ms) in seconds. */
    @JvmStatic
    fun toSeconds(ms: Long): Double = ms / 1000.0

    /** A sticker or effect time (ms) in seconds. */
    @JvmStatic
    fun msToSeconds(ms: Long): Double = ms / 1000.0

    @JvmStatic
    fun toLogString(data: VoiceOverData?): String = data?.toString() ?: "null"
}
