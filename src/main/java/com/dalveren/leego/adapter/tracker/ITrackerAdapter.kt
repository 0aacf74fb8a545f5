package com.dalveren.leego.adapter.tracker

/**
 * Reports the engine's tracking events.
 */
interface ITrackerAdapter {

    /** One download, install, execute, render, jump or key-error event. */
    fun reportTrackData(trackData: DRETrackData)

    /** A custom metric with its dimensions and values. */
    fun reportCustomData(data: CustomReportData)

    /** A script error (DREJSErrorData as JSON) of a bundle, at its level. */
    fun reportJSErrorInfo(errorJson: String, bundleVersion: String, bundleName: String, engineVersion: String, level: String)

    /** The versions a bundle runs with, against which its script errors are counted. */
    fun reportJSErrorVersionInfo(bundleVersion: String, bundleName: String, engineVersion: String)
}
