/*
 * Sends the voice-over page's tracking events through the shared TrackReporter under the session's
 * job id. VoiceOverTrackPresenter reports the page impression on start, with parameters built by
 * impressionParams. MultiVideoTrackPresenter extends those parameters with the clip count. The
 * presenter hands out the reporter it holds, so the page can send the discard-popup and exit
 * events.
 */
package com.dalveren.sz.mediasdk.voiceover.track

import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.voiceover.compat.MultiVideoEntity
import com.dalveren.sz.mediasdk.voiceover.compat.VoiceOverSession
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The voice-over page's tracking: its impression when it starts, through its reporter. */
open class VoiceOverTrackPresenter(val session: VoiceOverSession) {

    private val reporter = VoiceOverTrackReporter()

    fun reporter() = reporter

    fun start() {
        reporter.report(session.jobId(), "voiceover_edit_page_impression", impressionParams())
    }

    /**
     * Subclasses add to this object through super, so the session type is always present.
     */
    open fun impressionParams() = JsonObject().apply {
        addProperty("session_type", session.sessionType())
    }
}

/** A multi-clip job's page also tells how many clips it has. */
class MultiVideoTrackPresenter(session: VoiceOverSession) : VoiceOverTrackPresenter(session) {
    override fun impressionParams() = super.impressionParams().apply {
        // A session that is not a MultiVideoEntity reports 0 clips.
        addProperty("clip_count", (session as? MultiVideoEntity)?.composeEntity?.medias?.size ?: 0)
    }
}

class VoiceOverTrackReporter {

    fun report(jobId: String?, event: String, params: JsonObject) = TrackReporter.instance.report(jobId, event, params)

    fun reportDiscardDialogShow(jobId: String?, sessionType: Int) {
        report(jobId, "voiceover_discard_popup_impression", JsonObject().apply {
            addProperty("session_type", sessionType)
        })
    }

    /**
     * actions and voiceOverList are nested as given under their keys, beside the session type.
     */
    fun reportVoiceOverExit(jobId: String?, actions: JsonObject, sessionType: Int, voiceOverList: JsonArray) {
        report(jobId, "voiceover_edit_page_exit", JsonObject().apply {
            add("actions", actions)
            addProperty("session_type", sessionType)
            add("voiceover_list", voiceOverList)
        })
    }
}
