/*
 * Each public method sends one event through report. Every payload starts with the page name and
 * the pre_page given at construction, then gets the method's own fields and is reported under the
 * job id.
 */
package com.dalveren.sz.mediasdk.effects.multiple

import com.dalveren.sz.mediasdk.effects.SSZTransitionEffectData
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.google.gson.JsonObject

/** The effect page's tracking: each action of the page as one event of the job. */
class EffectTrack(private val jobId: String, private val prePage: String) {

    private fun report(event: String, fill: JsonObject.() -> Unit = {}) {
        val params = JsonObject()
        params.addProperty("page", "media_effect_page")
        params.addProperty("pre_page", prePage)
        // The method's fields go in after the common ones, so a field named page or pre_page would
        // replace them.
        params.fill()
        TrackReporter.instance.report(jobId, event, params)
    }

    fun doEnter(effects: List<SSZTransitionEffectData>) = report("enter") {
        // Sent as the strings "0" and "1"; the ids are comma-joined with a null id as empty, so
        // ids a, null, b give "a,,b".
        addProperty("has_effect", if (effects.isEmpty()) "0" else "1")
        addProperty("effect_ids", effects.joinToString(",") { it.effectId ?: "" })
    }

    fun loadComplete() = report("load_complete")

    fun addEffect(effectId: String?, startTime: Long, effectTime: Long, realDuration: Long) = report("add_effect") {
        // A null id is sent as a JSON null, as Gson's addProperty does for any null string.
        addProperty("effect_id", effectId)
        addProperty("start_time", startTime)
        addProperty("effect_time", effectTime)
        addProperty("real_duration", realDuration)
    }

    fun effectInfo(effectId: String?, startTime: Long, endTime: Long, action: String, position: Int, tabId: String?) = report("effect_info") {
        addProperty("effect_id", effectId)
        addProperty("start_time", startTime)
        addProperty("end_time", endTime)
        addProperty("action", action)
        // The position goes out under the key location, here and in the impression and tab events.
        addProperty("location", position)
        addProperty("tab_id", tabId)
    }

    fun undoEffect(effectId: String?) = report("undo_effect") { addProperty("effect_id", effectId) }

    fun videoClick(action: String) = report("video_click") { addProperty("action", action) }

    fun clickBack() = report("click_back")

    /**
     * The duration is sent as the text the caller gives; no unit or format is applied here.
     */
    fun effectsLoadingTime(duration: String) = report("effects_loading_time") { addProperty("duration", duration) }

    fun effectItemImpression(effectId: String, position: Int, tabId: String) = report("effect_impression") {
        addProperty("effect_id", effectId)
        addProperty("location", position)
        addProperty("tab_id", tabId)
    }

    fun tabLoadFail() = report("tab_load_fail")

    fun tabClick(position: Int, tabId: String) = report("tab_click") {
        addProperty("location", position)
        addProperty("tab_id", tabId)
    }

    fun tabImpression(position: Int, tabId: String) = report("tab_impression") {
        addProperty("location", position)
        addProperty("tab_id", tabId)
    }

    fun tabRetry() = report("tab_retry")
}
