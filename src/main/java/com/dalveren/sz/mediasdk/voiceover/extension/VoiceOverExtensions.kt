package com.dalveren.sz.mediasdk.voiceover.extension

import com.dalveren.sz.mediasdk.data.SSZMediaVoiceoverData
import com.dalveren.videorecorder.audioprocessor.VoiceOverData

/** The voice-over as the player's audio overlay: its whole file, played over its span at full volume. */
fun SSZMediaVoiceoverData.toHighlightData(): VoiceOverData =
    VoiceOverData(path, 0L, endMillTime - startMillTime, 1.0f, endMillTime - startMillTime).also {
        it.mDisplayStart = startMillTime
        it.mDisplayEnd = endMillTime
    }
