package com.dalveren.sz.mediasdk.event

/** The voice effect chosen for the media shown (0 none). */
class VoiceEffectResultEvent(@JvmField val voiceEffectType: Int)
