package com.dalveren.sz.mediasdk.util.track

import java.util.concurrent.Callable

/** Holds back the music panel's show event while the reporter's hook entry takes its calls. */
class TrackMusicPanelHide(private val reporter: TrackReporter) : Callable<Boolean> {
    override fun call(): Boolean = TrackReporter.perfEntry == null
}
