package com.dalveren.sz.player.bean

import androidx.annotation.Keep

/**
 * A text read out by text-to-speech: [id] names the text, [startTime] (ms) is where its speech
 * starts on the video, [content] the spoken audio once made (none yet while it is null).
 */
@Keep
data class TtsTextInfo(
    val id: String,
    var startTime: Long = 0L,
    var content: TtsContent? = null
) {
    /**
     * The speech of one text: the audio file and its length in ms.
     */
    @Keep
    data class TtsContent(val audioPath: String?, val duration: Long)
}
