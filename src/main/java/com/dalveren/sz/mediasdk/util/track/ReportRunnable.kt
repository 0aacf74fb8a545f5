/*
 * A Runnable that builds a volume_edit event from the music editor's values each time it runs and
 * passes it to the reporter under the job id.
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The music editor's volumes, as percentages, when its volume panel was closed. */
class ReportRunnable(
    private val reporter: TrackReporter,
    private val businessId: Int,
    private val scene: String,
    private val sloc: String,
    private val jobId: String?,
    private val musicId: String?,
    private val assetVolume: String,
    private val bgmVolume: String
) : Runnable {
    override fun run() {
        reporter.report(jobId, "volume_edit", JsonObject().apply {
            // The business id is converted to text here, where several other events send it as a
            // number.
            addProperty("business_id", businessId.toString())
            addProperty("scene", scene)
            addProperty("sloc", sloc)
            // A null music id becomes JSON null in the params.
            addProperty("music_id", musicId)
            addProperty("asset_volume", assetVolume)
            // Both volumes are passed through as the strings the caller gives, without any parsing
            // or range check.
            addProperty("bgm_volume", bgmVolume)
        })
    }
}
