package com.dalveren.live.livestreaming.util

/** The live room being watched or streamed now: its session, its streamer and where it was opened from. */
class LiveContextHolder private constructor() {
    @JvmField
    var streamingId: Long = 0

    @JvmField
    var streamerId: Long = 0

    /** Where the viewer entered the room from: the source, its id and the place on it. */
    @JvmField
    var instreamSource: String? = null

    @JvmField
    var instreamId: String? = null

    @JvmField
    var location: String? = null

    /** The room's live time, in milliseconds, that the price labels' count-downs are started with. */
    @JvmField
    var liveTime: Long = 0

    private var fromSource: String? = null

    fun getFromSource(): String? = fromSource

    fun setFromSource(source: String?) {
        fromSource = source
    }

    companion object {
        private val instance = LiveContextHolder()

        @JvmStatic
        fun getInstance(): LiveContextHolder = instance
    }
}
