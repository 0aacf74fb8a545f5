package com.dalveren.sz.mediasdk.event

import com.dalveren.sz.mediasdk.data.SSZMediaVoiceoverData

/** The voice-over page's result: the voice-overs now in force and whether the video keeps its own sound. */
data class VoiceOverResultEvent(val voiceoverList: List<SSZMediaVoiceoverData>, val keepVoice: Boolean)
