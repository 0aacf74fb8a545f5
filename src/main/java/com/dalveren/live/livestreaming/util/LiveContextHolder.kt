package com.dalveren.live.livestreaming.util

import com.dalveren.live.livestreaming.util.entity.FilterInfo

/** The live room being watched or streamed now: its session, its streamer and where it was opened from. */
class LiveContextHolder private constructor() {
    @JvmField
    var streamingId: Long = 0

    @JvmField
    var streamerId: Long = 0

    /** Where the viewer entered the room from: the source, its id and the place on it. */
    @JvmField
    var instreamSource: String? = null

    @JvmField
    var instreamId: String? = null

    @JvmField
    var location: String? = null

    /** The room's live time, in milliseconds, that the price labels' count-downs are started with. */
    @JvmField
    var liveTime: Long = 0

    /** The product page's "you may also like" card the room was opened from: its context, place and product. */
    @JvmField
    var sourceCtx: String? = ""

    @JvmField
    var ymalLocation: Int = 0

    @JvmField
    var ymalItemId: Long = 0

    @JvmField
    var ymalShopId: Long = 0

    var ymalPreUpStreamSequence: String? = null

    @JvmField
    var fromYmal: Boolean = false

    /** The plug-ins' video filters, by the room page (its hash code) they were set on. */
    @JvmField
    var pluginFilterInfos: HashMap<Int, FilterInfo>? = HashMap()

    private var fromSource: String? = null

    /** The in-stream id as a number, 0 when there is none or it is no number. */
    fun getInstreamIdNumber(): Int = instreamId?.trim()?.toIntOrNull() ?: 0

    /** The height of the live page's window, in pixels, as last measured ([updateScreenHeight]). */
    @JvmField
    var screenHeight: Int = 0

    /** Measures the page's window: its content's height once laid out, else the screen's. */
    fun updateScreenHeight(activity: android.app.Activity) {
        val content = activity.window?.decorView?.height ?: 0
        screenHeight = if (content > 0) content else activity.resources.displayMetrics.heightPixels
    }

    /** Where a panel of the streamer's page is opened from: the preview or the room. */
    fun getEntranceSource(preview: Boolean): String =
        if (preview) "streamer_streaming_preview" else "streamer_streaming_room"

    fun getFromSource(): String? = fromSource

    /** The live tab the room was opened from: its id, its place among the tabs and its name. */
    @JvmField
    var tabId: Long = 0

    @JvmField
    var tabLocation: Int = 0

    var tabName: String = ""

    /** The fields the streamer's page adds to its events: where the page was opened from. */
    fun getTrackingExtra(context: android.content.Context?): com.google.gson.JsonObject =
        com.google.gson.JsonObject().apply { addProperty("from_source", fromSource ?: "") }

    /** The room's settings. */
    val liveConfig = LiveConfig()

    /** The room's settings: how many seconds a postponed request for the auto-shown products waits. */
    class LiveConfig {
        var refreshInterval: Long = 3
    }

    fun setFromSource(source: String?) {
        fromSource = source
    }

    companion object {
        private val instance = LiveContextHolder()

        @JvmStatic
        fun getInstance(): LiveContextHolder = instance

        /** The page's value where the page has a context, else the room's. */
        @JvmStatic
        fun streamingIdOf(page: LivePageContext?): Long = page?.streamingId ?: instance.streamingId

        @JvmStatic
        fun fromSourceOf(page: LivePageContext?): String? = if (page != null) page.fromSource else instance.fromSource

        @JvmStatic
        fun instreamSourceOf(page: LivePageContext?): String? = if (page != null) page.instreamSource else instance.instreamSource

        @JvmStatic
        fun instreamIdOf(page: LivePageContext?): String? = if (page != null) page.instreamId else instance.instreamId
    }
}
