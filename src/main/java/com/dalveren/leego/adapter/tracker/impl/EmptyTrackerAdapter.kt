/*
 * Every ITrackerAdapter method is overridden with an empty body, so track events, custom metrics
 * and script errors handed to it are dropped without being stored, logged or thrown.
 */
package com.dalveren.leego.adapter.tracker.impl

import com.dalveren.leego.adapter.tracker.CustomReportData
import com.dalveren.leego.adapter.tracker.DRETrackData
import com.dalveren.leego.adapter.tracker.ITrackerAdapter

/**
 * The tracker adapter used when the host sets none: it reports nothing.
 */
class EmptyTrackerAdapter : ITrackerAdapter {
    override fun reportTrackData(trackData: DRETrackData) {}

    override fun reportCustomData(data: CustomReportData) {}

    /**
     * The level is ignored here, so errors of every level are dropped alike.
     */
    override fun reportJSErrorInfo(errorJson: String, bundleVersion: String, bundleName: String, engineVersion: String, level: String) {}

    override fun reportJSErrorVersionInfo(bundleVersion: String, bundleName: String, engineVersion: String) {}
}
