package com.dalveren.sz.mediasdk.util.track

import java.util.concurrent.Callable

/** Lets a tracking event go unless the reporter's hook entry takes its calls. */
class TrackReportPrecondition(private val reporter: TrackReporter) : Callable<Boolean> {
    override fun call(): Boolean = TrackReporter.perfEntry == null
}
