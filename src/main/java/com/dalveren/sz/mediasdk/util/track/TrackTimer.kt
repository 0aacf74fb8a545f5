package com.dalveren.sz.mediasdk.util.track

/** Start times of the media SDK's tracked spans (milliseconds). */
object TrackTimer {
    @JvmField
    var liveInitStartTime = 0L
}
