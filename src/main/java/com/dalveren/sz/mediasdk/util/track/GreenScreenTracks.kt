/*
 * The base class sends each green-screen event with five shared fields, and each subclass fixes
 * its event name and, where needed, adds fields through fill. report builds the object, writes the
 * shared fields and then calls fill on that same object before handing it to the TrackReporter.
 * Because fill runs last, a subclass key equal to a shared one would replace it. The four
 * subclasses without extra fields keep the empty default fill.
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The green-screen panel's events; each carries the business, page, previous page, scene and entry. */
abstract class GreenScreenTrack(
    private val reporter: TrackReporter,
    private val businessCode: Int,
    private val page: String,
    private val prePage: String,
    private val jobId: String?,
    private val sceneType: Int,
    private val entryType: Int,
    private val event: String
) {
    /**
     * A hook that adds fields to the object being sent; the default adds nothing.
     */
    protected open fun fill(params: JsonObject) {}

    /**
     * Each call builds a new object, so fields from one report never carry into the next.
     */
    fun report() {
        reporter.report(jobId, event, JsonObject().apply {
            addProperty("business_id", businessCode)
            addProperty("page", page)
            addProperty("pre_page", prePage)
            // scene_type and entry_type are written as the numbers given at construction.
            addProperty("scene_type", sceneType)
            addProperty("entry_type", entryType)
            // Runs after the shared fields and before the hand-off, so the subclass's fields go
            // out in the same event.
            fill(this)
        })
    }
}

/**
 * The panel show, panel impression, preview impression and AI cut use carry only the shared
 * fields.
 */
class PanelShowTrack(r: TrackReporter, b: Int, page: String, pre: String, job: String?, scene: Int, entry: Int) :
    GreenScreenTrack(r, b, page, pre, job, scene, entry, "green_screen_panel_show")

/**
 * Only the event name differs from PanelShowTrack.
 */
class PanelImpressionTrack(r: TrackReporter, b: Int, page: String, pre: String, job: String?, scene: Int, entry: Int) :
    GreenScreenTrack(r, b, page, pre, job, scene, entry, "green_screen_panel_impression")

/**
 * Only the event name differs.
 */
class PreviewImpressionTrack(r: TrackReporter, b: Int, page: String, pre: String, job: String?, scene: Int, entry: Int) :
    GreenScreenTrack(r, b, page, pre, job, scene, entry, "green_screen_preview_impression")

/**
 * Only the event name differs.
 */
class AiCutUsedTrack(r: TrackReporter, b: Int, page: String, pre: String, job: String?, scene: Int, entry: Int) :
    GreenScreenTrack(r, b, page, pre, job, scene, entry, "green_screen_ai_cut_used")

/**
 * Adds the section and its module type.
 */
class SectionImpressionTrack(r: TrackReporter, b: Int, page: String, pre: String, job: String?, scene: Int, entry: Int,
                             private val section: String, private val moduleType: Int) :
    GreenScreenTrack(r, b, page, pre, job, scene, entry, "green_screen_section_impression") {
    /**
     * Writes the section and module type into the object report is building.
     */
    override fun fill(params: JsonObject) {
        params.addProperty("section", section)
        params.addProperty("module_type", moduleType)
    }
}

/**
 * Adds the section and its default type.
 */
class SectionClickTrack(r: TrackReporter, b: Int, page: String, pre: String, job: String?, scene: Int, entry: Int,
                        private val section: String, private val defaultType: Int) :
    GreenScreenTrack(r, b, page, pre, job, scene, entry, "green_screen_section_click") {
    /**
     * Writes the section and default type into the object report is building.
     */
    override fun fill(params: JsonObject) {
        params.addProperty("section", section)
        params.addProperty("default_type", defaultType)
    }
}

/**
 * Adds the eyedropper's result: whether it was applied, the colour, the effect type and whether it
 * came from the intensity control.
 */
class StrawResultTrack(r: TrackReporter, b: Int, page: String, pre: String, job: String?, scene: Int, entry: Int,
                       private val apply: Boolean, private val color: String, private val effectType: Int,
                       private val fromIntensity: Boolean) :
    GreenScreenTrack(r, b, page, pre, job, scene, entry, "green_screen_straw_result") {
    /**
     * The colour is written as the string given, with no conversion.
     */
    override fun fill(params: JsonObject) {
        params.addProperty("apply", apply)
        params.addProperty("color", color)
        params.addProperty("straw_effect_type", effectType)
        params.addProperty("from_intensity", fromIntensity)
    }
}
