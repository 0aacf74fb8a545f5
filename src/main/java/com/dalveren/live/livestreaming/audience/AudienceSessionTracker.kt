package com.dalveren.live.livestreaming.audience

/** What the viewer's player learned of a live session (its video resolution), kept per session. */
class AudienceSessionTracker private constructor() {
    var resolution: String? = null
        private set

    fun updateResolution(resolution: String) {
        this.resolution = resolution
    }

    companion object {
        private val sessions = java.util.concurrent.ConcurrentHashMap<Long, AudienceSessionTracker>()

        @JvmStatic
        fun get(sessionId: Long): AudienceSessionTracker = sessions.getOrPut(sessionId) { AudienceSessionTracker() }
    }
}
