package com.dalveren.sz.mediasdk.util.track

import java.util.concurrent.Callable

/** Lets the trimmer's timeline_zoom event go unless the reporter's hook entry takes its calls. */
class TimelineZoomReportPrecheck(private val reporter: TrackReporter) : Callable<Boolean> {
    override fun call(): Boolean = TrackReporter.perfEntry == null
}
