package com.dalveren.live.livestreaming.audience

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.View
import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams
import com.dalveren.live.livestreaming.feature.tracking.TrackingReporter
import com.dalveren.live.livewrapper.LiveWrapperConstants
import com.google.gson.JsonObject

/**
 * Which live rooms' performance reports are left out: those opened from a source that the remote
 * config key `live_report_skip_sources` lists (comma-separated). The open room's watch is kept here:
 * entered with its params, it reports the viewer's leave (`action_ls_leave`, with the time watched)
 * unless its source is left out; it also lays the session's cover over the pager until it plays.
 */
class ReportFilter {
    /** The room went into picture-in-picture while watched. */
    @JvmField
    var pipMode = false

    private var source: String? = null
    private var enterTime = 0L
    private var coverShowing = false

    fun onEnter(params: AudiencePageParams?, cover: Drawable?) {
        source = params?.getSource()
        enterTime = SystemClock.elapsedRealtime()
        coverShowing = cover != null
    }

    /** Shows the session's cover on the pager, else the room's background. */
    fun showCover(pager: View?, cover: Drawable?, background: Drawable?) {
        pager?.background = cover ?: background
        coverShowing = pager != null && cover != null
    }

    fun isCoverShowing(): Boolean = coverShowing

    /** Reports the viewer's leave of a session, unless the room's source is left out. */
    fun report(sessionId: Long, context: Context?, isFinal: Boolean) {
        if (sessionId == 0L || shouldSkip(source)) return
        val data = JsonObject()
        data.addProperty("ctx_streaming_id", sessionId)
        data.addProperty("ctx_from_source", source)
        data.addProperty("watch_time", if (enterTime > 0) SystemClock.elapsedRealtime() - enterTime else 0L)
        data.addProperty("is_final", isFinal)
        data.addProperty("pip_mode", pipMode)
        TrackingReporter.trackEvent(context, "action_ls_leave", "streaming_room", "", "", data)
    }

    /** The room closes on a session: its leave is reported. */
    fun onLeave(sessionId: Long) {
        report(sessionId, LiveWrapperConstants.application, true)
        enterTime = 0L
    }

    companion object {
        /** The open room's watch, made when asked first; dropped when the room closes. */
        @JvmField
        var instance: ReportFilter? = null

        /** How many viewers' rooms are open. */
        @JvmField
        var activeCount = 0

        @JvmStatic
        fun getInstance(): ReportFilter = instance ?: ReportFilter().also { instance = it }

        @JvmStatic
        fun shouldSkip(fromSource: String?): Boolean {
            if (fromSource.isNullOrEmpty()) return false
            val skipped = LiveWrapperConstants.getSdkModules()?.remoteConfig?.S("live_report_skip_sources") ?: return false
            return skipped.split(',').any { it.trim() == fromSource }
        }

        /** Whether a room's player may stay with its RN videos: its params allow it and it came from a source. */
        @JvmStatic
        fun canReusePlayer(source: String?, shouldReusePlayer: Boolean): Boolean =
            shouldReusePlayer && !source.isNullOrEmpty()
    }
}
