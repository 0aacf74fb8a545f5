package com.dalveren.sz.mediasdk.util.track

import com.dalveren.sz.mediasdk.external.MediaTrackReporter

/** The media pages' reporters. */
object SSZTrackManager {
    @JvmField
    val mediaApi = MediaTrackReporter()
}
