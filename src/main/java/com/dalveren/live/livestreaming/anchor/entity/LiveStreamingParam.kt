package com.dalveren.live.livestreaming.anchor.entity

/** What the streamer's live page opens with: its session, where it was opened from and when it was asked for. */
class LiveStreamingParam(private val sessionId: Long) {
    @JvmField
    var fromSource: String? = null

    @JvmField
    var clickTimestamp: Long = 0

    fun getSessionId(): Long = sessionId
}
