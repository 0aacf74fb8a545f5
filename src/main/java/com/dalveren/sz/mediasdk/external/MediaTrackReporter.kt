/*
 * Reports the album's and camera page's closes through the shared TrackReporter instance, each
 * under its own event name with a new JsonObject of fields.
 */
package com.dalveren.sz.mediasdk.external

import com.google.gson.JsonObject
import com.dalveren.sz.mediasdk.util.track.TrackReporter

/** The take page's close events, to the job's host. */
class MediaTrackReporter {
    fun reportAlbumClose(jobId: String?, type: String, extra: String) {
        TrackReporter.instance.report(jobId, "album_close", JsonObject().apply {
            addProperty("type", type)
            addProperty("extra", extra)
        })
    }

    /**
     * pageName is sent under the key sub_page and trackName under page.
     */
    fun reportCameraPageClose(jobId: String?, pageName: String?, trackName: String?, tabIndex: Int, extra: String) {
        TrackReporter.instance.report(jobId, "camera_page_close", JsonObject().apply {
            addProperty("sub_page", pageName)
            addProperty("page", trackName)
            addProperty("tab_index", tabIndex)
            addProperty("extra", extra)
        })
    }
}
