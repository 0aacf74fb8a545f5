/*
 * Holds one BiTrackReporter built on TrackReporter.instance; instance and tracker give that same
 * object as two types, and report forwards caller-built events to it.
 */
package com.dalveren.sz.mediasdk.util.track

import com.dalveren.sz.mediasdk.external.ExternalAnalytics
import com.dalveren.sz.mediasdk.external.SSZMediaTrackEventEntity
import com.google.gson.JsonObject

/** The one [BiTrackReporter] of the media SDK. */
object BiTrackHolder {
    @JvmField
    val instance = BiTrackReporter(TrackReporter.instance)

    @JvmStatic
    val tracker: ExternalAnalytics
        get() = instance

    @JvmStatic
    fun report(params: JsonObject, event: SSZMediaTrackEventEntity) = instance.report(params, event)
}
