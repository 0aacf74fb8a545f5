package com.dalveren.sz.mediasdk.util.track

/** The one [BiTrackReporter] of the media SDK. */
object BiTrackHolder {
    @JvmField
    val instance = BiTrackReporter(TrackReporter.instance)
}
