package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The effect page opened on a media: whether it has effects ("0"/"1") and their ids and times. */
class EffectSubmitTrack(
    private val reporter: TrackReporter,
    private val businessId: String?,
    private val prePage: String,
    private val jobId: String?,
    private val hasEffect: String,
    private val effectInfo: String
) {
    fun report() {
        reporter.report(jobId, "effect_submit", JsonObject().apply {
            addProperty("business_id", businessId)
            addProperty("pre_page", prePage)
            addProperty("has_effect", hasEffect)
            addProperty("effect_info", effectInfo)
        })
    }
}
