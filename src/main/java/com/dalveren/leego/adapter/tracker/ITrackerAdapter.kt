package com.dalveren.leego.adapter.tracker

/**
 * Reports the engine's tracking events.
 */
interface ITrackerAdapter {

    /** One download, install, execute, render, jump or key-error event. */
    fun reportTrackData(trackData: DRETrackData)

    /** A custom metric with its dimensions and values. */
    fun reportCustomData(data: CustomReportData)
}
