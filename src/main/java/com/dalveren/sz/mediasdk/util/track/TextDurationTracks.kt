/*
 * Sends the text duration page's events through one base class: each subclass only fixes the event
 * name, and the base's report() writes business_id, pre_page and current_page and sends them to
 * the job through TrackReporter.report. Subclasses pass their constructor arguments straight up,
 * so these events all carry the same three fields and differ only in name.
 */
package com.dalveren.sz.mediasdk.util.track

import com.google.gson.JsonObject

/** The art duration page's tracking events: each goes by name, with the business and the pages it went between, to the job. */
abstract class TextDurationTrack(
    private val reporter: TrackReporter,
    private val businessId: String?,
    private val prePage: String,
    private val currentPage: String,
    private val jobId: String?,
    private val event: String
) {
    /**
     * Kotlin methods are final by default, so no subclass can change the fields sent; a null
     * businessId becomes JSON null.
     */
    fun report() {
        reporter.report(jobId, event, JsonObject().apply {
            addProperty("business_id", businessId)
            addProperty("pre_page", prePage)
            addProperty("current_page", currentPage)
        })
    }
}

class DoneClickTrack(reporter: TrackReporter, businessId: String?, prePage: String, currentPage: String, jobId: String?) :
    TextDurationTrack(reporter, businessId, prePage, currentPage, jobId, "text_duration_done_click")

/**
 * Despite the class name, this sends text_duration_edit_click.
 */
class EditTextTrack(reporter: TrackReporter, businessId: String?, prePage: String, currentPage: String, jobId: String?) :
    TextDurationTrack(reporter, businessId, prePage, currentPage, jobId, "text_duration_edit_click")

class TextPageTrack(reporter: TrackReporter, businessId: String?, prePage: String, currentPage: String, jobId: String?) :
    TextDurationTrack(reporter, businessId, prePage, currentPage, jobId, "text_duration_page_show")

/**
 * The three voice events are named text_voice_*, not text_duration_*, though they carry the same
 * fields.
 */
class VoiceEnableTrack(reporter: TrackReporter, businessId: String?, prePage: String, currentPage: String, jobId: String?) :
    TextDurationTrack(reporter, businessId, prePage, currentPage, jobId, "text_voice_enable")

class VoiceToggleTrack(reporter: TrackReporter, businessId: String?, prePage: String, currentPage: String, jobId: String?) :
    TextDurationTrack(reporter, businessId, prePage, currentPage, jobId, "text_voice_toggle")

class VoiceVisibleTrack(reporter: TrackReporter, businessId: String?, prePage: String, currentPage: String, jobId: String?) :
    TextDurationTrack(reporter, businessId, prePage, currentPage, jobId, "text_voice_visible")
