package com.dalveren.sz.mediasdk.util.track

import java.util.concurrent.Callable

/** Lets the trimmer's trim_bar_slide event go unless the reporter's hook entry takes its calls. */
class TrimBarSlideReportPrecheck(private val reporter: TrackReporter) : Callable<Boolean> {
    override fun call(): Boolean = TrackReporter.perfEntry == null
}
