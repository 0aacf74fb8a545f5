package com.dalveren.sz.mediasdk.track.trackv3

/**
 * The naming of the tracked media pages in use (by [business] and [trackBusiness], two names for
 * one helper): [TrackV3Helper].
 */
object TrackV3Manager {
    @JvmStatic
    val business: TrackV3Helper? get() = TrackV3Helper

    @JvmStatic
    val businessProvider: TrackV3Helper? get() = TrackV3Helper

    @JvmStatic
    val trackBusiness: TrackV3Helper? get() = TrackV3Helper
}
